/*
 * Static drawing helpers shared by the screens. Each image is loaded from its AppConfig path the
 * first time a draw method needs it, then kept in a static field. A failed load is logged and
 * leaves the field null, so the next draw calls the loader again. Backgrounds are centred, buttons
 * sit 2 pixels in from the bottom corners of the configured screen, button states are cut from one
 * sprite sheet, and list items and the pop-up menu save and restore Graphics colour around their
 * text.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiImages
{
	private static Image listItemSelectBg = null;
	private static Image listItemFocusIcon = null;
	private static Image spriteSheet = null;
	private static Image moreMenuBg = null;
	private static Image moreMenuCursor = null;
	private static Image mainMenuBack = null;
	private static Image playerBack = null;
	private static Image helpBack = null;
	private static Image playButton = null;
	private static Image returnButton = null;
	private static Image moreButton = null;
	private static Image stopButton = null;
	private static Image selectButton = null;
	
	/**
	 * Left edges of the sprite-sheet cells. Entry 0 stays 0, and each cell's width is the next
	 * entry minus its own.
	 */
	private static int[] spriteCellOffsets = new int[17];
	/**
	 * Screen x of each button's sprite, indexed by button; every sprite is drawn at y = spriteY.
	 */
	private static int[] spriteX;
	private static int spriteY;
	private static String[] menuLabels;
	/**
	 * Top offset of each label row inside the pop-up menu image, one per entry in menuLabels.
	 */
	private static int[] menuLabelY;

	static {
 	  spriteCellOffsets[1] = 23;
      spriteCellOffsets[2] = 46;
      spriteCellOffsets[3] = 69;
      spriteCellOffsets[4] = 92;
      spriteCellOffsets[5] = 111;
      spriteCellOffsets[6] = 130;
      spriteCellOffsets[7] = 149;
      spriteCellOffsets[8] = 168;
      spriteCellOffsets[9] = 187;
      spriteCellOffsets[10] = 206;
      spriteCellOffsets[11] = 225;
      spriteCellOffsets[12] = 249;
      spriteCellOffsets[13] = 265;
      spriteCellOffsets[14] = 286;
      spriteCellOffsets[15] = 307;
      spriteCellOffsets[16] = 328;
	  spriteX = new int[]{83, 136};
	  spriteY = 14;
	  menuLabels = new String[]{"关于","帮助","退出"};
	  menuLabelY = new int[]{16,45,74};
	}

public static final void drawPlayerScreen(Graphics g, int width, int height) {
		if (playerBack == null) {
			loadPlayerBack();
		}

		// Negative offsets are clamped to 0, so an image larger than the area is drawn from its
		// top-left corner.
		int x = (width-playerBack.getWidth())/2;
        int y = (height-playerBack.getHeight())/2;
        x = (x>0) ? x : 0;
        y = (y>0) ? y : 0;
        g.drawImage(playerBack, x, y, 0);
	}



public static final void drawHelpScreen(Graphics g, int width, int height) {
		if (helpBack == null) {
			loadHelpBack();
		}
		
		int x = (width-helpBack.getWidth())/2;
        int y = (height-helpBack.getHeight())/2;
        x = (x>0) ? x : 0;
        y = (y>0) ? y : 0;
        g.drawImage(helpBack, x, y, 0);
	}

public static final void drawMainMenu(Graphics g, int width, int height) {
		if (mainMenuBack == null) {
			loadMainMenuBack();
		}
                                            
		int x = (width-mainMenuBack.getWidth())/2;
        int y = (height-mainMenuBack.getHeight())/2;
        x = (x>0) ? x : 0;	
        y = (y>0) ? y : 0;
        g.drawImage(mainMenuBack, x, y, 0);
	}
	
	/**
	 * maxWidth decides whether the text is cut; wrapOffset and displayCharCount choose the visible
	 * slice when it is.
	 */
	public static final void drawListItem(Graphics g, int x, int y, String s, boolean selected, int maxWidth, int wrapOffset, int displayCharCount) {
	    if(listItemSelectBg == null) {
	        loadListItemSelectBg();
	    }
	
	    if(listItemFocusIcon == null) {
	        loadListItemFocusIcon();
	    }

		if(selected) {
			g.drawImage(listItemSelectBg, x, y, 0);
		}

		// Every item gets the focus icon; only the highlight behind it depends on selected.
		g.drawImage(listItemFocusIcon, x + 20, y + 4, 0);
		Font oldFont = g.getFont();
		int oldColor = g.getColor();
		Font font;
		if(selected) {
			g.setColor(16741397);
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
		} else {
			g.setColor(16777215);
			Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(boldFont);
		}

		// Width is measured with the font g held on entry, not the one just set. Long selected
		// text shows a slice from wrapOffset, clamped to what remains: a 20-character string with
		// wrapOffset 15 and count 8 draws 5 characters.
		if(oldFont.stringWidth(s) > maxWidth && selected) {
		    if (s.substring(wrapOffset).length() < displayCharCount) {
		        displayCharCount = s.substring(wrapOffset).length();
		    }
			g.drawSubstring(s, wrapOffset, displayCharCount, x + 15, y + 4, 0);
		} else if(oldFont.stringWidth(s) > maxWidth && !selected) {
			// Long unselected text always shows its first displayCharCount characters.
			g.drawSubstring(s, 0, displayCharCount, x + 15, y + 4, 0);
		} else {
			// Short text is placed after the focus icon instead of at the x + 15 used for cut
			// text.
			g.drawString(s, x + listItemFocusIcon.getWidth() + 25, y + 6, 0);
		}

		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	// the sheet holds four state cells per button
	public static final void drawSprite(Graphics g, int button, int state) {
	    if (spriteSheet == null) {
	        loadSpriteSheet();
	    }
		// button indexes spriteX, so it must be 0 or 1, and state runs 0 to 3. Button 1, state 0
		// gives cell 4: a 19-pixel slice from x = 92, drawn at (136, 14).
		int cell = button * 4 + state;
		g.drawRegion(spriteSheet, spriteCellOffsets[cell], 0, spriteCellOffsets[cell + 1] - spriteCellOffsets[cell], spriteSheet.getHeight(), 0, spriteX[button], spriteY, 0);
	}
	
	public static final void drawPlayButton(Graphics g) {
	    if (playButton == null) {
	        loadPlayButton();
	    }
	
	    // Anchored 2 pixels in from the left and bottom edges of the configured screen height.
	    g.drawImage(playButton, 2, AppConfig.getSize(AppConfig.SIZE_HEIGHT)-playButton.getHeight()-2, 0);
	}

	public static final void drawReturnButton(Graphics g) {
	    if (returnButton == null) {
	        loadReturnButton();
	    }
	
	    g.drawImage(returnButton, 2, AppConfig.getSize(AppConfig.SIZE_HEIGHT)-returnButton.getHeight()-2, 0);
	}

	public static final void drawMoreButton(Graphics g) {
	    if (moreButton == null) {
	        loadMoreButton();
	    }
	                          
	    // Mirrored to the bottom-right corner using the configured width.
	    g.drawImage(moreButton, AppConfig.getSize(AppConfig.SIZE_WIDTH)-moreButton.getWidth()-2, AppConfig.getSize(AppConfig.SIZE_HEIGHT)-moreButton.getHeight()-2, 0);
	}
	
	public static final void drawStopButton(Graphics g) {
	    if (stopButton == null) {
	        loadStopButton();
	    }
	    g.drawImage(stopButton, 2, AppConfig.getSize(AppConfig.SIZE_HEIGHT)-stopButton.getHeight()-2, 0);
	}
	
	public static final void drawSelectButton(Graphics g) {
	    if (selectButton == null) {
	        loadSelectButton();
	    }
	    g.drawImage(selectButton, 2, AppConfig.getSize(AppConfig.SIZE_HEIGHT)-selectButton.getHeight()-2, 0);
	}

	public static final void drawMoreMenu(Graphics g, int width, int height, int focusIndex) {
        int oldColor = g.getColor();

		if (moreMenuBg == null) {
            loadMoreMenuImages();
        }

		// Unlike the other backgrounds, the menu is centred without clamping, so a larger image
		// starts off-screen.
		int x = (width-moreMenuBg.getWidth())/2;
        int y = (height-moreMenuBg.getHeight())/2;

		g.drawImage(moreMenuBg, x, y, 0);

        int txtX;
        int cursorX;
        Font font = Font.getDefaultFont();
        g.setColor(AppConfig.getColor(AppConfig.COLOR_ORANGE));
        // Each label is centred across the menu image. The focused row also gets the cursor image,
        // drawn first so the text lands on top.
        for (int i=0; i<menuLabels.length; i++) {
            txtX = x + (moreMenuBg.getWidth() - font.stringWidth(menuLabels[i]))/2;
            if (i == focusIndex) {
                cursorX = x + (moreMenuBg.getWidth() - moreMenuCursor.getWidth())/2;
                g.drawImage(moreMenuCursor, cursorX, y+menuLabelY[i], 0);
            }
            // Text is centred vertically within the cursor's height on every row: a 24-pixel
            // cursor and a 16-pixel font put it 4 pixels below the row top.
            g.drawString(menuLabels[i], txtX, y+menuLabelY[i]+(moreMenuCursor.getHeight()-font.getHeight())/2, 0);
        }

        g.setColor(oldColor);
	}

	//Load Image Functions
	private static boolean loadMoreMenuImages() {
        // Both menu images are reloaded together; an IOException is logged and reported as false.
        if (moreMenuBg != null) {
            moreMenuBg = null;
        }

		if (moreMenuCursor != null) {
			moreMenuCursor = null;
		}

		try {
			moreMenuBg = Image.createImage(AppConfig.getPath(AppConfig.IMG_MORE_MENU));
			moreMenuCursor = Image.createImage(AppConfig.getPath(AppConfig.IMG_MORE_MENU_FOCUS));
			return true;
		} catch (IOException e1) {
            System.out.print("Load More menu image error");
            return false;
		}
	}

		/**
		 * Every loader follows the same pattern: clear the field, load from the AppConfig path and
		 * return true, or log the failure and return false.
		 */
		private static boolean loadMainMenuBack() {
        if (mainMenuBack != null) {
            mainMenuBack = null;
        }

		try {
			mainMenuBack = Image.createImage(AppConfig.getPath(AppConfig.IMG_MENU_BACK));
			return true;
		} catch (IOException e1) {
            System.out.print("Load main menu back image error");
            return false;
        }
	}

		private static boolean loadPlayerBack() {
        if (playerBack != null) {
            playerBack = null;
        }

		try {
			playerBack = Image.createImage(AppConfig.getPath(AppConfig.IMG_PLAYER_BACK));
			return true;
		} catch (IOException e1) {
            System.out.print("Load Player back image error");
            return false;
        }
	}

			private static boolean loadHelpBack() {
        if (helpBack != null) {
            helpBack = null;
        }

		try {
			helpBack = Image.createImage(AppConfig.getPath(AppConfig.IMG_HELP_BACK));
			return true;
		} catch (IOException e1) {
            System.out.print("Load Help back image error");
            return false;
        }
	}


	private static boolean loadSpriteSheet() {
		if (spriteSheet != null) {
        	spriteSheet = null;
		}

		try {
			spriteSheet = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_LIST));
			return true;
		} catch (IOException e1) {
        	System.out.print("Load btn image error");
        	return false;
        }
	}

	private static boolean loadListItemSelectBg() {
		if (listItemSelectBg != null) {
			listItemSelectBg = null;
		}

		try {
			listItemSelectBg = Image.createImage(AppConfig.getPath(AppConfig.IMG_SELECT));
			return true;
		} catch (IOException e1) {
        	System.out.print("Load select image error");
        	return false;
        }
	}

	private static boolean loadListItemFocusIcon() {
		if (listItemFocusIcon != null) {
			listItemFocusIcon = null;
		}

		try {
			listItemFocusIcon = Image.createImage(AppConfig.getPath(AppConfig.IMG_FOCUS));
			return true;
		} catch (IOException e1) {
        	System.out.print("Load focus image error");
        	return false;
        }
	}
	
		/**
		 * The button loaders catch any Exception, not only IOException.
		 */
		private static boolean loadPlayButton() {
		if (playButton != null) {
			playButton = null;
		}

		try {
			playButton = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_PLAY));
			return true;
		} catch (Exception e) {
        	System.out.print("Load Play image error");
        	return false;
        }
	}
	
	private static boolean loadReturnButton() {
		if (returnButton != null) {
			returnButton = null;
		}

		try {
			returnButton = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_RETURN));
			return true;
		} catch (Exception e) {
        	System.out.print("Load Return image error");
        	return false;
        }
	}
	
	private static boolean loadMoreButton() {
		if (moreButton != null) {
			moreButton = null;
		}

		try {
			moreButton = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_MORE));
			return true;
		} catch (Exception e) {
        	System.out.print("Load More image error");
        	return false;
        }
	}
	

	private static boolean loadStopButton() {
		if (stopButton != null) {
			stopButton = null;
		}

		try {
			stopButton = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_STOP));
			return true;
		} catch (Exception e) {
        	System.out.print("Load Stop image error");
        	return false;
        }
	}
	

	private static boolean loadSelectButton() {
		if (selectButton != null) {
			selectButton = null;
		}

		try {
			selectButton = Image.createImage(AppConfig.getPath(AppConfig.IMG_BTN_SELECT));
			return true;
		} catch (Exception e) {
        	System.out.print("Load Select image error");
        	return false;
        }
	}
}
