/*
 * Lets the user pick a first and last kanji, shown 1-based, and passes the range to the midlet on
 * load and on Done. The range is stored 0-based in record 1 of the "range" record store, with each
 * number kept as two bytes for tens and units. For example, 0-based 123 is stored as {12, 3} and
 * read back as 12*10+3. itemStateChanged clamps the edited field and moves the other one so that
 * the range always spans at least five entries.
 */
package unnamed;

import Kanji.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class RangeForm extends Form implements CommandListener, ItemStateListener
{
	private KMidlet midlet;
	
	private Command doneCommand = new Command("Done", Command.BACK, 0);
	/**
	 * These field initialisers call KanjiStore.count(), so KanjiStore.load must already have run
	 * when the form is built.
	 */
	private StringItem rangeInfo = new StringItem("Set the range of kanji to display. (all kanjis is 1-" + Integer.toString(KanjiStore.count()) + ")", null);
	private TextField firstField = new TextField("First", "1", 4, TextField.NUMERIC);
	private TextField lastField = new TextField("Last", Integer.toString(KanjiStore.count()), 4, TextField.NUMERIC);
	
	private RecordStore store = null;
	
	/**
	 * This flag is set around the form's own setString calls, so the state-change handler does not
	 * react to them.
	 */
	private boolean updating = false;
	
	public RangeForm(KMidlet midlet)
	{
		super("Range");
		
		this.midlet = midlet;
		
		append(rangeInfo);
		
		append(firstField);
		append(lastField);
		
		addCommand(doneCommand);
		setItemStateListener(this);
		setCommandListener(this);
		
		// loadRange writes into both fields, so it has to run after they are created.
		loadRange();
	}
	
	private void loadRange()
	{
		try
		{
			store = RecordStore.openRecordStore("range", false);
		}
		catch (Exception e)
		{
			try
			{
				store = RecordStore.openRecordStore("range", true);
				// The first-run seed is first 0 and last count-1; for example, 250 entries give
				// {0, 0, 24, 9}.
				store.addRecord(new byte[]{0,0, (byte)((KanjiStore.count() - 1)/10),(byte)((KanjiStore.count() - 1)%10)}, 0, 4);
			}
			catch (Exception e2)
			{
			}
		}
				
		try
		{
			byte[] record = store.getRecord(1);
			int first = 0;
			int last = 0;
					
			first = (record[0] * 10) + record[1];
			last = (record[2] * 10) + record[3];
					
			// The stored values are 0-based, so one is added before showing them.
			firstField.setString(Integer.toString(first+1));
			lastField.setString(Integer.toString(last+1));
			
			midlet.setRange(first, last);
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
	
	private void saveRange()
	{
		int first = 0;
		int last = 0;
		
		try
		{
			first = Integer.valueOf(firstField.getString()).intValue() - 1;
		}
		catch (NumberFormatException e)
		{
			first = 0;
		}
		
		try
		{
			last = Integer.valueOf(lastField.getString()).intValue() - 1;
		}
		catch (NumberFormatException e)
		{
			// An unparsable last value falls back to 0-based 10, the same default that
			// commandAction uses.
			last = 10;
		}
		
		byte[] record = new byte[]{
			(byte)(first / 10), (byte)(first % 10),
			(byte)(last / 10), (byte)(last % 10)
		};
		
		try
		{
			store = RecordStore.openRecordStore("range", true);
			store.setRecord(1, record, 0, 4);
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
	
	public final void commandAction(Command c, Displayable ui)
	{
		if (c == doneCommand)
		{
			int first = 0;
			int last = 0;
		
			try
			{
				first = Integer.valueOf(firstField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				first = 0;
			}
			try
			{
				last = Integer.valueOf(lastField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				last = 10;
			}
			
			// saveRange parses the fields again on its own with the same fallbacks, so the stored
			// range matches the one sent to the midlet.
			saveRange();
			midlet.setRange(first, last);
			midlet.handle(this, "Done");
		}
	}

	public final void itemStateChanged(Item item)
	{
		if (updating) return;
		
		int first = 0;
		int last = 0;
		
		if (item == firstField)
		{
			try
			{
				first = Integer.valueOf(firstField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				first = 0;
			}
			
			if (first < 0) first = 0;
			// first is capped at count-5 so that first+4 is still a valid index. With 100 entries,
			// typing 99 gives 0-based 98, which is clamped to 95; last is then pushed to at least
			// 99, so the fields show 96 and 100.
			if (first > KanjiStore.count() - 5) first = KanjiStore.count() - 5;
			
			try
			{
				last = Integer.valueOf(lastField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				last = 0;
			}
			
			if (last - first < 4) last = first + 4;
			
			// The updating flag stays raised while the corrected values are written back, which
			// stops those writes from re-entering this handler.
			updating = true;
			firstField.setString(Integer.toString(first + 1));
			lastField.setString(Integer.toString(last + 1));
			updating = false;
		}
		else if (item == lastField)
		{
			try
			{
				last = Integer.valueOf(lastField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				last = 0;
			}
			
			// last is kept at 4 or more so that first = last - 4 never goes negative.
			if (last < 4) last = 4;
			if (last > KanjiStore.count() - 1) last = KanjiStore.count() - 1;
			
			try
			{
				first = Integer.valueOf(firstField.getString()).intValue() - 1;
			}
			catch (NumberFormatException e)
			{
				first = 0;
			}
			
			if (last - first < 4) first = last - 4;
			
			updating = true;
			firstField.setString(Integer.toString(first + 1));
			lastField.setString(Integer.toString(last + 1));
			updating = false;
		}
	}
}
