/*
 * Drives the kanji browser with arrow keys, reads its private index after each press, and checks
 * that FIRE on the current kanji leaves for the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BrowserTest {
   @Test
   public void arrowsStepAndWrapAndSelectLeaves() {
      Phone phone = new Phone();
      phone.menu();
      phone.choose("Kanji browser");
      BrowserCanvas browser = phone.await(BrowserCanvas.class);
      int last = KanjiStore.count() - 1;
      int[] moves = { Canvas.DOWN, Canvas.UP, Canvas.UP, Canvas.DOWN };
      // Traced from index 0: DOWN gives 1, UP gives 0, UP again wraps to the last kanji, and DOWN
      // from there wraps back to 0.
      int[] indices = { 1, 0, last, 0 };
      for (int i = 0; i < moves.length; i++) {
         phone.key(browser.getKeyCode(moves[i]));
         int expected = indices[i];
         // The key is handled by the emulator, not on this thread, so the index is polled before
         // it is asserted.
         Phone.until(() -> Phone.field(browser, "index").equals(expected));
         assertEquals(expected, Phone.field(browser, "index"));
      }
      phone.key(browser.getKeyCode(Canvas.FIRE));
      phone.await(MainMenu.class);
   }
}
