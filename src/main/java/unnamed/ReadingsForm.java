/*
 * Lets the user pick which readings are shown and keeps that choice as one byte in record 1 of the
 * "readings" record store. The constructor loads the saved choice and applies it at once. Done
 * saves the choice, applies it again and returns to the options menu.
 */
package unnamed;

import Kanji.KMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

public final class ReadingsForm extends Form implements CommandListener, ItemStateListener {
   private KMidlet midlet;
   private Command doneCommand = new Command("Done", Command.BACK, 0);
   /**
    * Item indices 0, 1 and 2 match the English, On/Kun and Both cases of the midlet's setReadings.
    */
   private ChoiceGroup readingChoice = new ChoiceGroup("Select Reading", ChoiceGroup.EXCLUSIVE);
   private StringItem infoItem;
   private RecordStore recordStore;

   /** Creates the readings options form */
   public ReadingsForm(KMidlet midlet) {
      super("Readings");
      new StringItem("Server", "localhost");
      infoItem = new StringItem("", null);
      recordStore = null;
      this.midlet = midlet;
      // Build reading choices here
      readingChoice.append("English", null);
      readingChoice.append("On/Kun", null);
      readingChoice.append("Both", null);

      // Info label
      infoItem.setText("Select the readings you are interested in learning.\nDifferent reading will be displayed separated by /\n(english/on/kun)");
      this.append(readingChoice);
      this.append(infoItem);
      addCommand(doneCommand);
      setItemStateListener(this);
      setCommandListener(this);

      // Load the saved choice and apply the readings
      loadSettings();
      // Applying the loaded choice here sets the store's reading flags while the screens are built
      // at start-up, before any quiz.
      midlet.setReadings(readingChoice.getSelectedIndex());
   }

   /**
    * Load the record store and retrieve the reading choice.
    */
   private void loadSettings() {
      try {
         // Opening without create fails when the store does not exist yet. It is then created with
         // one record holding 2, so a first run defaults to Both.
         recordStore = RecordStore.openRecordStore("readings", false);
      } catch (Exception e) {
         try {
            recordStore = RecordStore.openRecordStore("readings", true);
            byte[] data = new byte[] { 2 };
            recordStore.addRecord(data, 0, 1);
         } catch (Exception e1) {

         }
      }
      try {
         byte[] data = recordStore.getRecord(1);
         // The first record added to a store gets id 1; any failure here is ignored and the choice
         // keeps its current selection.
         readingChoice.setSelectedIndex(data[0], true);
      } catch (Exception e) {
      }
      try {
         recordStore.closeRecordStore();
      } catch (Exception e) {
      }
   }

   /**
    * Store the reading choice to the record store.
    */
   private void saveSettings() {
      byte[] data = new byte[1];
      data[0] = (byte) readingChoice.getSelectedIndex();
      try {
         // Opening with create set reuses an existing store, and setRecord overwrites record 1
         // with the current index.
         recordStore = RecordStore.openRecordStore("readings", true);
         recordStore.setRecord(1, data, 0, 1);
      } catch (Exception e1) {
      }
      try {
         recordStore.closeRecordStore();
      } catch (Exception e) {
      }
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == doneCommand) {
         saveSettings();
         midlet.setReadings(readingChoice.getSelectedIndex());
         midlet.handle(this, "Done");
      }
   }

   /**
    * Selection changes take effect only when Done is pressed.
    */
   public final void itemStateChanged(Item item) {
   }
}
