/*
 * Searches the dictionary form by English and by reading, follows a single hit to the shown kanji,
 * and checks how the form's item count and the no-results alert follow the query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class DictionaryTest {
   private Phone phone = new Phone();
   /**
    * Both lookups must lead to this entry, the one whose English is "water".
    */
   private KanjiStore water = KanjiStore.getKanji(13);

   /** Types into a field, picks the hit with this text, checks that water is shown, and comes back. */
   private void lookUp(DictionaryForm form, TextField field, String query, String hit) {
      field.setString(query);
      // Setting the text does not notify the form by itself, so the listener call here stands in
      // for the user's edit.
      form.itemStateChanged(field);
      ChoiceGroup results = (ChoiceGroup) form.get(0);
      assertEquals(1, results.size());
      assertEquals(hit, results.getString(0));
      results.setSelectedIndex(0, true);
      form.itemStateChanged(results);
      // Choosing a hit leaves the form for the kanji screen, so the helper returns through the
      // main menu to search again.
      assertSame(water, phone.await(LetterCanvas.class).entry);
      phone.menu();
      phone.choose("Dictionary");
      phone.await(DictionaryForm.class);
   }

   @Test
   public void searchesShowTheirHitsAndDoneReturns() {
      phone.menu();
      phone.choose("Dictionary");
      DictionaryForm form = phone.await(DictionaryForm.class);
      TextField english = (TextField) form.get(1);
      TextField japanese = (TextField) form.get(2);
      // "wAt" finding "water" shows that the English search ignores case.
      lookUp(form, english, "wAt", "water");
      lookUp(form, japanese, "mizu", "sui/mizu");

      english.setString("t");
      form.itemStateChanged(english);
      // A query with hits makes four items; emptying it brings the form back to three.
      assertEquals(4, form.size());
      english.setString("");
      form.itemStateChanged(english);
      assertEquals(3, form.size());

      japanese.setString("xyz");
      form.itemStateChanged(japanese);
      // A query with no match raises an alert; OK returns to the form before Done leaves.
      assertEquals("No results found", phone.await(Alert.class).getString());
      phone.command("OK");
      phone.await(DictionaryForm.class);
      phone.command("Done");
      phone.await(MainMenu.class);
   }
}
