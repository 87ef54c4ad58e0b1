package unnamed;

import Kanji.KMidlet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's windowless runner and drives it as a user would.
 */
public final class Phone {
   public final KMidlet midlet;

   public Phone() {
      // The system class loader lets these tests see the same classes and statics the MIDlet uses.
      Headless.main(new String[] { "--usesystemclassloader", "Kanji.KMidlet" });
      // Relies on the MIDlet existing once main returns.
      midlet = (KMidlet) MIDletBridge.getCurrentMIDlet();
      // The splash marks the end of start-up.
      await(LetterCanvas.class);
   }

   public Displayable current() {
      return Display.getDisplay(midlet).getCurrent();
   }

   /** Waits up to five seconds for a screen of the given class. */
   public <T> T await(Class<T> screen) {
      // until returns quietly on timeout, so check again and fail naming what is shown.
      until(() -> screen.isInstance(current()));
      if (!screen.isInstance(current())) {
         throw new AssertionError("expected " + screen.getSimpleName() + ", showing " + current());
      }
      return screen.cast(current());
   }

   /** Polls for up to five seconds until the condition holds. */
   public static void until(BooleanSupplier condition) {
      // 500 polls of 10 ms make the five seconds.
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         try {
            Thread.sleep(10);
         } catch (InterruptedException e) {
            throw new RuntimeException(e);
         }
      }
   }

   /** Reads a private field of a screen or the midlet. */
   public static Object field(Object owner, String name) {
      try {
         Field f = owner.getClass().getDeclaredField(name);
         // Opened, since the field may be private or in another package such as KMidlet's.
         f.setAccessible(true);
         return f.get(owner);
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
   }

   public void key(int code) {
      // Sent through the display like a real key press, so the screen's own key handler runs.
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
   }

   /** Leaves the splash or a shown kanji for the main menu. */
   public void menu() {
      if (current() instanceof LetterCanvas) {
         key('0');
      }
      await(MainMenu.class);
   }

   /** Picks an entry of the current list by its text. */
   public void choose(String label) {
      // Only a List may be showing here; anything else fails the cast.
      List list = (List) current();
      for (int i = 0; i < list.size(); i++) {
         if (list.getString(i).equals(label)) {
            list.setSelectedIndex(i, true);
            ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
            return;
         }
      }
      throw new AssertionError("no entry " + label);
   }

   /** Gives the current screen's command with this label, as its soft key would. */
   public void command(String label) {
      Displayable screen = current();
      try {
         // Displayable's command list is private, so it is reached by reflection.
         Method commands = Displayable.class.getDeclaredMethod("getCommands");
         commands.setAccessible(true);
         for (Object c : (Vector<?>) commands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
               // Sent through the display so the screen's registered listener handles it.
               MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, screen);
               return;
            }
         }
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
      throw new AssertionError("no command " + label);
   }
}
