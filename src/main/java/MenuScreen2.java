/*
 * Shows a pause menu of image buttons, centred on the game view, using MenuBox's item list and
 * selection. Keys or touches move the selection, and confirming maps the chosen item's value to an
 * action on the puzzle controller or the view. Resume and undo set the controller's state to
 * returnState. The menu then empties itself. The button images live in a static array that each
 * construction replaces.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuScreen2 extends MenuBox
{
	private PuzzleScreen controller;
	private GameView canvas;
	
	public int returnState;
	private static Image[] buttonImages;
	
	MenuScreen2(GameView gc, PuzzleScreen pc)
	{
		canvas = gc;
		controller = pc;
		returnState = 3;
		
		// Array indices match the item values handled in handleKey; values 1 and 6 share the same
		// image.
		buttonImages = new Image[7];
		buttonImages[0] = KnightMIDlet.loadImage("/menu.png");
		buttonImages[1] = KnightMIDlet.loadImage("/back.png");
		buttonImages[2] = KnightMIDlet.loadImage("/nextlevel.png");
		buttonImages[3] = KnightMIDlet.loadImage("/undo.png");
		buttonImages[4] = KnightMIDlet.loadImage("/replay.png");
		buttonImages[5] = KnightMIDlet.loadImage("/demonstrate.png");
		buttonImages[6] = KnightMIDlet.loadImage("/back.png");
	}
	
	private void reset()
	{
		clear();
		selected = 0;
		returnState = 3;
	}
	
	public final void handleKey(int keyCode)
	{
		int gameAction = canvas.getGameAction(keyCode);
		if(gameAction == GameCanvas.UP || keyCode == GameCanvas.KEY_NUM2)
		{
			selectPrevious();
		}
		else if(gameAction == GameCanvas.DOWN || keyCode == GameCanvas.KEY_NUM8)
		{
			selectNext();
		}
		else if(gameAction == GameCanvas.FIRE || keyCode == GameCanvas.KEY_NUM5)
		{
			// Values 0 to 6 each trigger one action; any other value only resets the menu.
			switch(getValue(selected))
			{
			case 0:
				canvas.setScreen(1);
				break;
				
			case 1:
				controller.state = returnState;
				break;
				
			case 2:
				controller.loadLevel(controller.level + 1);
				break;
			
			case 3:
				controller.undo();
				controller.state = returnState;
				break;
			
			case 4:
				controller.loadLevel(controller.level);
				break;
			
			case 5:
				controller.startReplay(controller.level);
				break;
				
			case 6:
				controller.state = 4;
				break;
			}
			
			// Runs after every selection, emptying the items and restoring returnState to 3.
			reset();
		}
	}
	
	public final void paint(Graphics g)
	{
		int itemCount, val;
		
		x = (canvas.getWidth() - width) / 2;
		// Centres the column vertically; for example, height 320 with row height 40 and 3 items
		// gives y = (320 - 120) / 2 = 100.
		y = (canvas.getHeight() - height * items.size()) / 2;
		
		if( (itemCount = items.size()) == 0) return;
		for(int i = 0; i < itemCount; i++)
		{
			// Values with no image are skipped, leaving their row blank but still selectable.
			if( (val = getValue(i)) < 0 || val >= buttonImages.length) continue;
			// each button image holds two frames side by side: normal and highlighted
			int imgWidth = buttonImages[val].getWidth() / 2;
			int imgHeight = buttonImages[val].getHeight();
			// The selected row draws frame 1, the highlighted half; other rows draw frame 0.
			if(i == selected)
			{
				KnightMIDlet.drawFrame(g, buttonImages[val], x + (width - imgWidth) / 2, y + height * i + (height - imgHeight) / 2, imgWidth, imgHeight, 1);
			}
			else
			{
				KnightMIDlet.drawFrame(g, buttonImages[val], x + (width - imgWidth) / 2, y + height * i + (height - imgHeight) / 2, imgWidth, imgHeight, 0);
			}
		}
	}
	
	public final void handlePointer(int px, int py)
	{
		int itemCount = items.size();
		for(int i = 0; i < itemCount; i++)
		{
			// The hit box is inset 3 pixels on every side, so touches on a row's border are
			// ignored.
			if(KnightMIDlet.containsPoint(px, py, x + 3, y + height * i + 3, width - 6, height - 6))
			{
				selected = i;
				// KEY_NUM5 takes the FIRE branch, activating the touched row.
				handleKey(GameCanvas.KEY_NUM5);
			}
		}
	}
}
