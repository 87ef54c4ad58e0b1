/*
 * Full-screen view of one kanji, used as the start-up splash and after a wrong quiz answer;
 * resultState picks the header and, through handle, where a key press leads.
 */
package unnamed;

import Kanji.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LetterCanvas extends FullCanvas {
   private KMidlet midlet;
   private int width, height;
   /**
    * 0 shows the title and a key press goes to the main menu, where handle sets it to 1. 1 shows
    * "Incorrect" and a key press starts the next quiz.
    */
   public int resultState = 0;
   public KanjiStore entry = null;

   public LetterCanvas(KMidlet midlet) {
      super();
      this.midlet = midlet;
      this.width = getWidth();
      this.height = getHeight();
   }

   public final void paint(Graphics g) {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, width, height);

      g.setColor(0);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      if (resultState == 1) {
         g.drawString("Incorrect", width / 2, height / 5, Graphics.HCENTER | Graphics.BASELINE);
      } else {
         g.drawString("Kanji Recall", width / 2, height / 7, Graphics.HCENTER | Graphics.BASELINE);
         g.drawString(KanjiStore.title, width / 2, height / 7 + g.getFont().getHeight(), Graphics.HCENTER | Graphics.BASELINE);
      }
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      if (entry != null) {
         if (!KanjiStore.showOnReadings && !KanjiStore.showKunReadings) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
         }

         // Anchoring the bottom at half the height plus half the image height centres the image;
         // with height 200 and a 60-pixel image, the bottom is at 130.
         g.drawImage(entry.getImage(), width / 2, height * 1 / 2 + (entry.getImage().getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);

         QuizCanvas.drawText(g, width / 2, height * 9 / 9 - 1, width, entry.toString(), Graphics.BOTTOM | Graphics.HCENTER);
      }
   }

   public final void keyPressed(int keyCode) {
      midlet.handle(this, Integer.toString(keyCode));
   }
}
