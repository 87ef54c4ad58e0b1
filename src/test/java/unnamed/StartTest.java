/*
 * Checks that the start screen shows the first kanji and that a key leads to the main menu with
 * six entries in a fixed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
   @Test
   public void splashShowsFirstKanjiAndAKeyLeadsToTheMenu() {
      Phone phone = new Phone();
      assertSame(KanjiStore.getKanji(0), phone.await(LetterCanvas.class).entry);
      // Any key leaves the start screen; '5' is chosen here.
      phone.key('5');
      MainMenu menu = phone.await(MainMenu.class);
      String[] entries = { "Start", "Kanji browser", "Dictionary", "Options", "About", "Exit" };
      assertEquals(entries.length, menu.size());
      for (int i = 0; i < entries.length; i++) {
         assertEquals(entries[i], menu.getString(i));
      }
   }
}
