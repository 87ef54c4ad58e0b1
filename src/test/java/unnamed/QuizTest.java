/*
 * Plays the quiz: checks that the asked kanji sits among four distinct choices at the answer slot,
 * scores a right key and a wrong key, and leaves for the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import Kanji.KMidlet;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QuizTest {
   @Test
   public void quizAsksScoresAndLeaves() {
      Phone phone = new Phone();
      KMidlet midlet = phone.midlet;
      phone.menu();
      phone.choose("Start");
      QuizCanvas quiz = phone.await(QuizCanvas.class);
      KanjiStore asked = midlet.currentKanji;
      assertSame(asked, quiz.getChoice(midlet.answerIndex));
      Set<KanjiStore> choices = new HashSet<KanjiStore>();
      for (int i = 0; i < 4; i++) {
         choices.add(quiz.getChoice(i));
      }
      assertEquals(4, choices.size());

      // The right key counts, and after the flash the next question follows.
      phone.key('1' + midlet.answerIndex);
      KanjiStore first = asked;
      // The next question is checked only once both a new kanji is asked and the flash has ended.
      Phone.until(() -> midlet.currentKanji != first && !(Boolean) Phone.field(quiz, "flashing"));
      assertEquals(1, Phone.field(quiz, "correct"));
      assertNotSame(asked, midlet.currentKanji);
      assertSame(quiz, phone.current());

      // A wrong key shows the asked kanji, and a key there asks the next question.
      asked = midlet.currentKanji;
      // Adding one modulo 4 always picks another slot, e.g. answer 3 presses '1'.
      phone.key('1' + (midlet.answerIndex + 1) % 4);
      assertSame(asked, phone.await(LetterCanvas.class).entry);
      assertEquals(1, Phone.field(quiz, "wrong"));
      phone.key('0');
      assertSame(quiz, phone.await(QuizCanvas.class));

      phone.key(-6);
      phone.await(MainMenu.class);
   }
}
