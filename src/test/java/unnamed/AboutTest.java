/*
 * Opens About from the main menu on the emulated phone, checks that its first item names the kanji
 * set, and leaves with Done back to the menu.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class AboutTest {
   @Test
   public void aboutNamesTheSetAndDoneReturns() {
      Phone phone = new Phone();
      phone.menu();
      phone.choose("About");
      AboutForm about = phone.await(AboutForm.class);
      assertTrue(((StringItem) about.get(0)).getText().contains("Kanji Recall - Basic Kanji."));
      phone.command("Done");
      phone.await(MainMenu.class);
   }
}
