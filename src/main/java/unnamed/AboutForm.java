/*
 * Shows a fixed about text, built once from the store's title and a version string; its Done
 * command hands control back to the midlet.
 */
package unnamed;

import Kanji.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AboutForm extends Form implements CommandListener {
   private KMidlet midlet;
   private Command doneCommand = new Command("Done", Command.BACK, 0);
   private String version = "";

   /** Creates the about form */
   public AboutForm(KMidlet midlet) {
      super("About");
      this.midlet = midlet;
      version = "2.0 (Nokia)";
      // KanjiStore.title is read here, so the form must be built after the store loads, as
      // startApp does.
      this.append("Kanji Recall - " + KanjiStore.title + ".\n" +
            "Version " + version + "\n\n" +
            "Kanji Recall was written by Alex Sample.\n" +
            "Please email any comments questions or feedback to feedback@mail.example");
      addCommand(doneCommand);
      setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == doneCommand) {
         // The "Ok" text is not checked: handle returns to the main menu for any option from this
         // form.
         midlet.handle(this, "Ok");
      }
   }
}
