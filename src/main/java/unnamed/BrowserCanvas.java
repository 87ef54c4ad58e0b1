/*
 * Full-screen browser that steps through the store's kanji by index, wrapping at both ends. Up and
 * down move one entry per press, while holding left or right starts a thread that keeps stepping
 * until the key is released. That thread shares the volatile scrolling flag with the key
 * callbacks. Fire and the soft keys go to the midlet, which returns to the main menu.
 */
package unnamed;

import Kanji.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BrowserCanvas extends FullCanvas {
   private KMidlet midlet;
   private int width, height;
   private String title = "Kanji Browser";
   private KanjiStore currentEntry = null;
   private int index = 0;
   private volatile boolean scrolling = false;

   public BrowserCanvas(KMidlet midlet) {
      super();
      this.midlet = midlet;
      width = getWidth();
      height = getHeight();
      currentEntry = KanjiStore.getKanji(index);
   }

   public final void paint(Graphics g) {
      // Background
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, width, height);

      // Title
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      g.setColor(0x50);
      g.drawString(title, width / 2, 4, Graphics.TOP | Graphics.HCENTER);

      // Location
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      // index is zero-based, so the first entry reads "Kanji 1 out of" the store count.
      g.drawString("Kanji " + (index + 1) + " out of " + KanjiStore.count(), width / 2, height - 4, Graphics.BASELINE | Graphics.HCENTER);

      // Letter and Readings
      if (currentEntry != null) {
         // Draw the kanji
         g.setColor(0x0);
         g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         g.drawImage(currentEntry.getImage(), width / 2, height * 5 / 8, Graphics.BOTTOM | Graphics.HCENTER);
         // With neither On nor Kun readings shown, the text is English only and uses the large
         // font.
         if (!KanjiStore.showOnReadings && !KanjiStore.showKunReadings) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
         }
         QuizCanvas.drawText(g, width / 2, height * 8 / 9, width, currentEntry.toString(), Graphics.BOTTOM | Graphics.HCENTER);
      }
   }

   /**
    * Keep moving through the kanji while the key is held down.
    */
   private void startScrolling(final boolean scrollForward) {
      Thread t = new Thread(new Runnable() {

         public final void run() {
            // Each pass steps one entry and then sleeps about 10 ms. Forward it wraps from the
            // last entry to 0, backward from 0 to the last. The loop ends when keyReleased or Fire
            // clears scrolling.
            while (scrolling) {
               if (scrollForward) {
                  if (++index > KanjiStore.count() - 1) {
                     index = 0;
                  }
               } else if (--index < 0) {
                  index = KanjiStore.count() - 1;
               }
               currentEntry = KanjiStore.getKanji(index);
               repaint();
               KanjiStore.clearImages();
               System.gc();
               repaint();
               try {
                  Thread.sleep(10);
               } catch (Exception e) {
               }
            }
         }
      });
      t.start();
   }

   public final void keyReleased(int keyCode) {
      scrolling = false;
   }

   public final void keyPressed(int keyCode) {
      switch (getGameAction(keyCode)) {
      case UP:
         // Up steps back with wrap; with 50 kanji and index 0, the index becomes 49.
         if (--index < 0) {
            index = KanjiStore.count() - 1;
         }
         break;
      case RIGHT:
         scrolling = true;
         startScrolling(true);
         break;
      case LEFT:
         scrolling = true;
         startScrolling(false);
         break;
      case FIRE:
         scrolling = false;
         // scrolling is cleared first so a running scroll thread stops before the screen is left.
         midlet.handle(this, Integer.toString(keyCode));
         break;
      case DOWN:
         if (++index > KanjiStore.count() - 1) {
            index = 0;
         }
         break;
      }
      currentEntry = KanjiStore.getKanji(index);
      repaint();
      KanjiStore.clearImages();
      System.gc();

      // Soft keys
      switch (keyCode) {
      // Raw soft-key codes are checked apart from game actions; handle sends any option from this
      // canvas to the main menu.
      case -6:
      case -7:
      case -5:
         midlet.handle(this, Integer.toString(keyCode));
         break;
      }
   }
}
