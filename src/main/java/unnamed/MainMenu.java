/*
 * Main menu list whose item texts are passed unchanged to the midlet's handle, which matches them
 * against fixed option names.
 */
package unnamed;

import Kanji.KMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {

   private KMidlet midlet;

   public MainMenu(KMidlet midlet) {
      super("Kanji Recall", List.IMPLICIT);

      this.midlet = midlet;
      try {
         // All appends share one try block, so if an icon fails to load, that item and the ones
         // after it are not appended.
         this.append("Start", Image.createImage("/test.png"));
         this.append("Kanji browser", Image.createImage("/browser.png"));
         this.append("Dictionary", Image.createImage("/dict.png"));
         this.append("Options", Image.createImage("/settings.png"));
         this.append("About", Image.createImage("/about.png"));
         this.append("Exit", Image.createImage("/exit.png"));
      } catch (IOException e) {
      }
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      // An implicit list reports a selection through SELECT_COMMAND, and an index of -1 means
      // nothing is selected.
      if (c == List.SELECT_COMMAND) {
         if (this.getSelectedIndex() != -1) {
            midlet.handle(this, this.getString(this.getSelectedIndex()));
         }
      }
   }
}
