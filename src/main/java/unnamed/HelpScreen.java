/*
 * Scrollable help page that paints a background image, a return button, the fixed help lines from
 * scrollOffset on, and a scroll bar whose thumb follows the offset. moveUp and moveDown page by
 * nine lines. reset returns to the top each time the screen is entered, and back sends a "return"
 * command upward.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends TextScrollScreen {
	private static String[] helpLines = {
		"进入应用程序后看到",
		"歌曲选择界面，用户",
		"可通过点击『选择』",
		"或者手机『确认』键",
		"进入播放界面。播放",
		"界面分为三个区域，",
		"屏幕上方是功能按钮",
		"区，放置的是停止、",
		"播放按钮，屏幕的最",
		"下方，是系统功能区",
		"，用来提供系统方面",
		"的功能支持。",
		"当按钮处于正在使用",
		"状态和无效状态时，",
		"不能进行操作，点击",
		"手机左键或者确认键",
		"，执行该操作。"
	};
	private Image scrollTrack;
	private Image scrollThumb;

	public HelpScreen(String title, MenuHost parent) {
		super(title, parent);
		this.scrollTrack = null;
		this.scrollThumb = null;
	}

	/**
	 * Unlike the base paint, this one draws no title bar.
	 */
	public final void paint(Graphics g) {
		if(this.history != null && this.history.size() > 0) {
			this.getCurrentChild().paint(g);
		} else {
			this.paintBackground(g);
		}
	}

	public final void paintBackground(Graphics g) {
		UiImages.drawHelpScreen(g, this.width, this.height);
		this.paintReturnButton(g);
		this.paintHelpText(g);
		this.paintOverlay(g);
	}

	private void paintReturnButton(Graphics g) {
		UiImages.drawReturnButton(g);
	}

	/**
	 * Always returns true, so back never passes beyond this screen. When no child handles it,
	 * "return" is passed up to runCommand.
	 */
	public final boolean handleBack() {
		if(!super.handleBack()) {
			this.runCommand("return");
		}

		return true;
	}

	private void paintHelpText(Graphics g) {
		Font defaultFont = Font.getDefaultFont();
		Font oldFont = g.getFont();
		int oldColor  = g.getColor();
		// Every line shares one x, centred by the first line's width.
		int textScreenPositionX = (this.width - defaultFont.stringWidth(helpLines[0])) / 2;
		int textScreenPositionY = 45;
		
		g.setColor(16777215);

		for (int i = this.scrollOffset; i < helpLines.length; i++) {
			g.drawString(helpLines[i], textScreenPositionX, textScreenPositionY, 0);
			textScreenPositionY += defaultFont.getHeight() + 2;
			// Lines start at y = 45 and step by font height plus 2, stopping once the next would
			// pass 300. With a 16-pixel font, 14 lines are drawn, the last at y = 279.
			if (textScreenPositionY + defaultFont.getHeight() > 300) {
			break;
			}
		}

		g.setColor(oldColor);
		g.setFont(defaultFont);
		g.setFont(oldFont);
	}

	public final void paintOverlay(Graphics g) {
		int topMargin = 45;
		int bottomMargin = 45;
		int x = this.width - 6;
		int y = topMargin;

		if (this.scrollTrack == null) {
			this.loadScrollTrack();
		}

		g.drawImage(this.scrollTrack, x, y, 0);

		if(this.scrollThumb == null) {
			this.loadScrollThumb();
		}

		// a page shows nine lines
		int trackScrollUnit = (this.scrollTrack.getHeight() - 5) / (helpLines.length - 9);

		// On the last page (offset 9 or more), the base y becomes 45 minus thumb height minus 28.
		// With a 10-pixel thumb at offset 9, that is 7 + 90 = 97.
		if (this.scrollOffset + 9 - 1 >= helpLines.length) {
			topMargin = bottomMargin - this.scrollThumb.getHeight();
			topMargin -= 28;
		}

		if (this.scrollOffset == 0) {
			topMargin += 2;
		}

		x = this.width - 4;
		y = topMargin;
		y += this.scrollOffset * trackScrollUnit;

		g.drawImage(this.scrollThumb, x, y, 0);
	}

	public final void loadScrollTrack() {
		try {
            this.scrollTrack = Image.createImage(AppConfig.getPath(AppConfig.IMG_SCROLL_BACK));
         } catch (Exception e) {
            System.out.println("Load Image Error");
         }
	}

	public final void loadScrollThumb() {
		if (this.scrollThumb != null) {
			this.scrollThumb = null;
		}

		try {
            this.scrollThumb = Image.createImage(AppConfig.getPath(AppConfig.IMG_SCROLL_TOP));
         } catch (Exception e) {
            System.out.println("Load Image Error");
         }
	}

	public final void moveUp() {
		this.scrollOffset -= 9;
		if (this.scrollOffset < 0) {
			this.scrollOffset = 0;
		}

		this.requestRepaint();
	}

	public final void moveDown() {
		// With 17 lines, paging down from 0 gives 9. From 9 the sum 18 exceeds 17, so the offset
		// stays at 9.
		if (this.scrollOffset + 9 > helpLines.length) {
			System.out.println("retu");
			this.scrollOffset = 9;
		} else {
			this.scrollOffset += 9;
			if (this.scrollOffset > helpLines.length) {
			this.scrollOffset = 9;
			}
		}

		this.requestRepaint();
	}

	public final void reset() {
		this.scrollOffset = 0;
	}


}
