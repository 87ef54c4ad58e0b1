/*
 * Sets each option through the options menu on one shared MIDlet, checks the effect on the quiz or
 * the kanji text, then restarts the MIDlet and reads the rebuilt form. Because the phone is
 * static, options set by one test stay set for the tests that follow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each option applies on Done and is read back from the record store when the MIDlet starts again. */
public class OptionsTest {
   /**
    * One running MIDlet serves all tests, since restarting it through its own startApp is what the
    * tests check.
    */
   private static Phone phone;

   @BeforeClass
   public static void start() {
      phone = new Phone();
   }

   private <T> T open(String option, Class<T> screen) {
      phone.menu();
      phone.choose("Options");
      phone.await(OptionsMenu.class);
      phone.choose(option);
      return phone.await(screen);
   }

   /** Done on the option's form and on the options menu, ending on the main menu. */
   private void done() {
      phone.command("Done");
      phone.await(OptionsMenu.class);
      phone.command("Done");
      phone.await(MainMenu.class);
   }

   /** The form that a new start builds from the record store; the splash is then left for the menu. */
   private Object restarted(String form) {
      // startApp is called on the same MIDlet, so the forms are built anew from what Done stored.
      phone.midlet.startApp();
      phone.await(LetterCanvas.class);
      phone.key('0');
      // A restart can land on the quiz rather than the menu, so either screen is accepted and key
      // -6 leaves the quiz.
      Phone.until(() -> phone.current() instanceof MainMenu || phone.current() instanceof QuizCanvas);
      if (phone.current() instanceof QuizCanvas) {
         phone.key(-6);
      }
      phone.await(MainMenu.class);
      // The form is read from the MIDlet's private field of this name.
      return Phone.field(phone.midlet, form);
   }

   private QuizCanvas startQuiz() {
      phone.choose("Start");
      QuizCanvas quiz = phone.await(QuizCanvas.class);
      // The quiz is left at once; the returned canvas keeps its state for the test to read.
      phone.key(-6);
      phone.await(MainMenu.class);
      return quiz;
   }

   @Test
   public void directionToKanji() {
      open("Direction", DirectionForm.class).setSelectedIndex(1, true);
      done();
      // Mode 1 on the quiz matches choice 1 on the direction form.
      assertEquals(1, Phone.field(startQuiz(), "mode"));
      assertEquals(1, ((DirectionForm) restarted("directionForm")).getSelectedIndex());
   }

   @Test
   public void readingsEnglishOnly() {
      ((ChoiceGroup) open("Readings", ReadingsForm.class).get(0)).setSelectedIndex(0, true);
      done();
      assertEquals("one", KanjiStore.getKanji(0).toString());
      assertEquals(0, ((ChoiceGroup) ((ReadingsForm) restarted("readingsForm")).get(0)).getSelectedIndex());
   }

   /**
    * Edits one range field, as the user would, and returns both fields as "from-to".
    */
   private static String type(RangeForm form, int field, String text) {
      TextField item = (TextField) form.get(field);
      item.setString(text);
      form.itemStateChanged(item);
      return ((TextField) form.get(1)).getString() + "-" + ((TextField) form.get(2)).getString();
   }

   @Test
   public void rangeLimitsTheQuiz() {
      RangeForm form = open("Range", RangeForm.class);
      // From the trace, the fields always keep at least five kanji: empty "from" becomes 1, 99
      // clamps to 22 with "to" at 26, "to" 6 pulls "from" down to 2, and "from" 3 pushes "to" up
      // to 7.
      assertEquals("1-26", type(form, 1, ""));
      assertEquals("22-26", type(form, 1, "99"));
      assertEquals("3-26", type(form, 1, "3"));
      assertEquals("2-6", type(form, 2, "6"));
      assertEquals("3-7", type(form, 1, "3"));
      assertEquals("3-8", type(form, 2, "8"));
      done();
      QuizCanvas quiz = startQuiz();
      // The range 3-8 holds six kanji; the fields count from one, so the choices' indices fall in
      // 2 to 7.
      assertEquals(6, KanjiStore.rangeKanji.size());
      for (int i = 0; i < 4; i++) {
         int index = KanjiStore.findEnglish(quiz.getChoice(i).englishText);
         assertTrue(index >= 2 && index <= 7);
      }
      Item last = ((RangeForm) restarted("rangeForm")).get(2);
      assertEquals("8", ((TextField) last).getString());
   }
}
