/*
 * Shows a three-item exclusive list for the quiz direction and passes the chosen index to the
 * midlet. The index is kept as a single byte in record 1 of the "direction" record store. It is
 * loaded in the constructor and saved when Done is pressed.
 */
package unnamed;

import Kanji.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class DirectionForm extends List implements CommandListener
{
	private KMidlet midlet;
	
	private Command doneCommand = new Command("Done", Command.BACK, 0);
	
	private RecordStore store = null;

	public DirectionForm(KMidlet midlet)
	{
		super("Direction", List.EXCLUSIVE);
		
		this.midlet = midlet;
		
		append("From Kanji", null);
		append("To Kanji", null);
		append("Both", null);
		
		// The saved selection must be loaded before getSelectedIndex is read, or the midlet would
		// get the list's default first item.
		loadDirection();
        midlet.setDirection(getSelectedIndex());
        
		addCommand(doneCommand);

		setCommandListener(this);
	}
	
	private void loadDirection()
	{
		try
		{
			// Opening without create fails on first run, so the fallback creates the store and
			// seeds record 1 with index 0; saveDirection relies on that record existing, because
			// it overwrites it with setRecord(1, ...).
			store = RecordStore.openRecordStore("direction", false);
		}
		catch (Exception e)
		{
			try
			{
				store = RecordStore.openRecordStore("direction", true);
				store.addRecord(new byte[]{0}, 0, 1);
			}
			catch (Exception e2)
			{
			}
		}
				
		try
		{
			// If the store could not be opened at all, store is null and the swallowed exception
			// leaves the default selection in place.
			int direction = store.getRecord(1)[0];
					
			setSelectedIndex(direction, true);
		}
		catch (Exception e)
		{
		}
				
		try
		{
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}
	
	private void saveDirection()
	{
		// Only indexes 0 to 2 are possible, so the index fits in one byte.
		byte[] record = new byte[]{(byte)(getSelectedIndex())};
		
		try
		{
			store = RecordStore.openRecordStore("direction", true);
			store.setRecord(1, record, 0, 1);
		}
		catch (Exception e)
		{
		}
				
		try
		{
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == doneCommand)
		{
			saveDirection();
			midlet.setDirection(getSelectedIndex());
			midlet.handle(this, "Done");
		}
	}

}
