/*
 * Options list that forwards the chosen item's text to the midlet's handle, which opens the
 * matching form.
 */
package unnamed;

import Kanji.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class OptionsMenu extends List implements CommandListener {

   private KMidlet midlet;
   private Command backCommand = new Command("Done", Command.BACK, 1);

   public OptionsMenu(KMidlet midlet) {
      super("Options", List.IMPLICIT);
      this.midlet = midlet;
      // These texts must equal the names handle compares against.
      this.append("Direction", null);
      this.append("Readings", null);
      this.append("Range", null);
      this.addCommand(backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == List.SELECT_COMMAND) {
         if (this.getSelectedIndex() != -1) {
            midlet.handle(this, this.getString(this.getSelectedIndex()));
         }
      } else if (c == backCommand) {
         // The command is labelled Done but sends "Back", the name handle uses to return to the
         // main menu.
         midlet.handle(this, "Back");
      }
   }
}
