/*
 * Dictionary search form. Typing in the English or Japanese field searches the store and lists the
 * matches in a results group inserted at the top of the form. Picking a result maps its label back
 * to a store index and shows that kanji on the letter canvas. searchMode records which field
 * produced the current list. Each search, pick or Done first removes the previous results, so the
 * form returns to its three fixed items.
 */
package unnamed;

import Kanji.KMidlet;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class DictionaryForm extends Form implements CommandListener, ItemStateListener {
   private KMidlet midlet;
   private Command doneCommand = new Command("Done", Command.BACK, 0);
   private ChoiceGroup resultsChoice = new ChoiceGroup("Possible Result", ChoiceGroup.EXCLUSIVE);
   private StringItem hintItem = new StringItem("Enter source word", null);
   /**
    * Both fields accept at most 12 characters.
    */
   private TextField englishField = new TextField("English", "", 12, TextField.ANY);
   private TextField japaneseField = new TextField("Japanese", "", 12, TextField.ANY);
   /**
    * 0 when the list came from an English search, 1 from a Japanese one; read only when a result
    * is picked.
    */
   private int searchMode = 0;

   /** Creates the dictionary form */
   public DictionaryForm(KMidlet midlet) {
      super("Dictionary");

      this.midlet = midlet;
      this.append(hintItem);
      this.append(englishField);
      this.append(japaneseField);

      addCommand(doneCommand);
      setItemStateListener(this);
      setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == doneCommand) {
         // Clear the previous session
         for (int i = resultsChoice.size() - 1; i >= 0; i--) {
            resultsChoice.delete(i);
         }
         // The form holds three fixed items plus the results group at index 0 while a list is
         // shown, so a size of 4 means the group must be removed.
         if (this.size() == 4) {
            this.delete(0);
         }
         englishField.setString("");
         japaneseField.setString("");
         midlet.handle(this, "Done");
      }
   }

   public final void itemStateChanged(Item item) {
      Vector searchResults = null;
      if (item == englishField) {
         // Clear the previous session
         for (int i = resultsChoice.size() - 1; i >= 0; i--) {
            resultsChoice.delete(i);
         }
         if (this.size() == 4) {
            this.delete(0);
         }
         // An emptied field just leaves the form cleared, with no search.
         if (englishField.getString().length() == 0) {
            return;
         }
         // Search the kanji database
         searchResults = KanjiStore.searchEnglish(englishField.getString());
         // A null from the store means no match, which is reported in an alert.
         if (searchResults == null) {
            midlet.displayMessage("Dictionay", "No results found");
            return;
         }
         // Generate new kanji list
         for (int i = 0; i < searchResults.size(); i++) {
            resultsChoice.append(((KanjiStore) searchResults.elementAt(i)).englishText, null);
         }
         // For example, three matches give the label "3 results".
         resultsChoice.setLabel(String.valueOf(searchResults.size()) + " results");
         this.insert(0, resultsChoice);
         searchMode = 0;
         // The other field is blanked so only one search source is active at a time.
         japaneseField.setString("");
      } else if (item == japaneseField) {
         // Clear the previous session
         for (int i = resultsChoice.size() - 1; i >= 0; i--) {
            resultsChoice.delete(i);
         }
         if (this.size() == 4) {
            this.delete(0);
         }
         if (japaneseField.getString().length() == 0) {
            return;
         }
         // Search the kanji database
         searchResults = KanjiStore.searchJapanese(japaneseField.getString());
         if (searchResults == null) {
            midlet.displayMessage("Dictionay", "No results found");
            return;
         }
         // Generate new kanji list
         for (int i = 0; i < searchResults.size(); i++) {
            // Labels take the form on/kun, and findJapanese later receives that same text as the
            // selection.
            resultsChoice.append(((KanjiStore) searchResults.elementAt(i)).onText + "/" + ((KanjiStore) searchResults.elementAt(i)).kunText, null);
         }
         resultsChoice.setLabel(String.valueOf(searchResults.size()) + " results");
         this.insert(0, resultsChoice);
         searchMode = 1;
         englishField.setString("");
      } else if (item == resultsChoice) {
         // The label string is all that identifies the pick, so it is mapped back to a store index
         // by the lookup that matches the search mode.
         String selection = resultsChoice.getString(resultsChoice.getSelectedIndex());
         int character = 0;
         if (searchMode == 0) {
            character = KanjiStore.findEnglish(selection);
         } else {
            character = KanjiStore.findJapanese(selection);
         }
         // Clear the previous session
         for (int i = resultsChoice.size() - 1; i >= 0; i--) {
            resultsChoice.delete(i);
         }
         if (this.size() == 4) {
            this.delete(0);
         }
         englishField.setString("");
         japaneseField.setString("");
         // displayLetter sets resultState to 0, so a key press on the letter canvas then leads to
         // the main menu.
         midlet.displayLetter(character);
      }
   }

}
