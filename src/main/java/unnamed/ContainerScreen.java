/*
 * Forms a tree of screens: each node keeps a list of child screens, the index of the one on view,
 * and a stack of earlier indices. While that stack is non-empty, painting and input go to the
 * child on view. Otherwise the node paints its own background image and title bar, and turns
 * keypad digits or game actions into move and select hooks that subclasses override.
 * setCurrentChild pushes the old index and enters the child; goBack pops it. Repaint requests and
 * commands climb the parent chain to the MenuHost at the root.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ContainerScreen implements MenuHost {
	public static final int titleBarWidth = AppConfig.getSize(AppConfig.SIZE_RESERVED);
	public static final int titleBarHeight = AppConfig.getSize(AppConfig.SIZE_SPACING);
	public static final int screenWidth = AppConfig.getSize(AppConfig.SIZE_WIDTH);
	public static final int screenHeight = AppConfig.getSize(AppConfig.SIZE_HEIGHT);
	public int width = 0;
	public int height = 0;
	public Font titleFont;
	public int titleColor;
	public String title;
	public Vector children;
	/**
	 * Stack of Integer indices that were current before each switch. The first switch pushes -1,
	 * and a non-empty stack is what routes paint and input to a child.
	 */
	public Vector history;
	public int currentIndex;
	public MenuHost parent;
	public String imagePath;

	public ContainerScreen(String title, MenuHost parent) {
		this.titleColor = 16777215;
		this.children = new Vector();
		this.history = new Vector();
		this.currentIndex = -1;
		this.parent = null;
		this.titleFont = Font.getDefaultFont();
		this.title = title;
		// setParent dereferences parent, so a null parent throws a NullPointerException during
		// construction.
		this.setParent(parent);
	}

	public ContainerScreen(String title, MenuHost parent, String imagePath) {
		this.titleColor = 16777215;
		this.children = new Vector();
		this.history = new Vector();
		this.currentIndex = -1;
		this.parent = null;
		this.titleFont = Font.getDefaultFont();
		this.title = title;
		this.imagePath = imagePath;
		this.setParent(parent);
	}

	public final void setParent(MenuHost parent) {
		this.parent = parent;
		// setBounds keeps only the size, so the screen takes its parent's width and height; x and
		// y are dropped, and getX and getY always return 0.
		this.setBounds(this.parent.getX(), this.parent.getY(), this.parent.getWidth(), this.parent.getHeight());
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return 0;
	}

	public final int getY() {
		return 0;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public void paint(Graphics g) {
		// The screen draws its own background and title only when no child has been switched to.
		if(this.history != null && this.history.size() > 0) {
			this.getCurrentChild().paint(g);
		} else {
			this.paintBackground(g);
			this.paintTitle(g);
		}
	}

	public final void requestRepaint() {
		if(parent == null) {
			return;
		}

		this.parent.requestRepaint();
	}

	public void paintBackground(Graphics g) {
		if (imagePath != null) {
			Image img = null;
			// The image is decoded again on every paint. Offsets below 0 are clamped, so a
			// 260-pixel image on a 240-pixel screen gives x = -10 and is drawn from the left edge.
			try { img = Image.createImage(this.imagePath); } catch (IOException e) { System.out.print("Load splah image error"); }
			int x = (screenWidth-img.getWidth())/2;
			int y = (screenHeight-img.getHeight())/2;
			g.drawImage(img, (x>0) ? x : 0, (y>0) ? y : 0, 0);
		}
	}

	public final void paintTitle(Graphics g) {
		if(title == null || title.length() == 0) {
			return;
		}
		// Colour and font are saved and restored, so the caller's Graphics state is unchanged
		// after the bar is drawn.
		int oldColor = g.getColor();
		Font oldFont = g.getFont();

        g.setColor(0x23408D);
        g.fillRect(0, 0, titleBarWidth, titleBarHeight);

        int x = ContainerScreen.titleBarWidth/2;
        // Centres the text vertically: a 30-pixel bar with a 16-pixel font gives y = 7. x is the
        // bar's midpoint because the text is anchored HCENTER.
        int y = (ContainerScreen.titleBarHeight - titleFont.getHeight()) /2;
        
        g.setFont(titleFont);
							
        g.setColor(this.titleColor);
        g.drawString(title, x, y, Graphics.TOP | Graphics.HCENTER);

        g.setColor(oldColor);
        g.setFont(oldFont);
	}

	public final boolean onKeyPress(int keyCode) {
		if (this.history != null && this.history.size() > 0) {
			return this.getCurrentChild().onKeyPress(keyCode);
		} else {
			// Only keys 2, 4, 5, 6 and 8 act. Every other key returns false without a repaint, so
			// the caller can treat it as unhandled.
			switch(keyCode) {
			case Canvas.KEY_NUM2:
				this.moveUp();
				break;
			case Canvas.KEY_NUM4:
				this.moveLeft();
				break;
			case Canvas.KEY_NUM5:
				this.select();
				break;
			case Canvas.KEY_NUM6:
				this.moveRight();
				break;
			case Canvas.KEY_NUM8:
				this.moveDown();
				break;
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM9:
			default:
				return false;
			}

			this.parent.requestRepaint();
			return true;
		}
	}

	public void moveUp() {
	}

	public void moveDown() {
	}

	public void moveLeft() {
	}

	public void moveRight() {
	}

	public void select() {
	}

	/**
	 * gameAction is compared with game-action constants, so callers must pass a game action, not a
	 * raw key code. FIRE returns true without a repaint.
	 */
	public boolean onGameAction(int gameAction) {
		if(this.history != null && this.history.size() > 0) {
			return this.getCurrentChild().onGameAction(gameAction);
		} else {
			switch(gameAction) {
			case Canvas.UP:
				this.moveUp();
				break;
			case Canvas.LEFT:
				this.moveLeft();
				break;
			case Canvas.RIGHT:
				this.moveRight();
				break;
			case Canvas.DOWN:
				this.moveDown();
				break;
			case Canvas.FIRE:
				this.select();
				return true;
			default:
				return false;
			}

			this.parent.requestRepaint();
			return true;
		}
	}

	public boolean handleBack() {
		// With no child on view, back and option both report false, leaving them to the caller.
		return this.history != null && this.history.size() > 0 ? this.getCurrentChild().handleBack() : false;	
	}

	public boolean handleOption() {
		return this.history != null && this.history.size() > 0 ? this.getCurrentChild().handleOption() : false;
	}

	public void reset() {
	}

	/**
	 * Sizes the child to this container, but the child keeps the parent it was built with. The
	 * return value is the slot it was stored in, size minus one.
	 */
	public final int addChild(ContainerScreen child) {
		child.setBounds(0, 0, this.width, this.height);
		this.children.addElement(child);
		return this.children.size() - 1;
	}

	public final ContainerScreen getCurrentChild() {
		return this.children != null && this.currentIndex >= 0 ? (ContainerScreen)this.children.elementAt(this.currentIndex) : null;
	}

	public boolean goBack() {
		ContainerScreen current;
		// Back travels to the deepest screen first: a child that can step back itself wins, and
		// only then does this node pop its own stack. Example: stack [-1] with child 0 on view.
		// Popping -1 fails the range check, so currentIndex becomes -1, this screen's commands
		// refresh, and it shows itself again.
		if((current = this.getCurrentChild()) != null) {
			if (current.goBack()) {
				return true;
			}

			if (this.history != null && this.history.size() > 0) {
				Integer previousIndex = (Integer)this.history.lastElement();
				this.history.removeElementAt(this.history.size() - 1);
				// Any index outside children, including the initial -1, falls through to the reset
				// below.
				if (previousIndex.intValue() >= 0 && previousIndex.intValue() < this.children.size()) {
					this.currentIndex = previousIndex.intValue();
					ContainerScreen previous;
					if ((previous = (ContainerScreen)this.children.elementAt(this.currentIndex)) != null) {
						previous.refreshCommands();
						this.requestRepaint();
						return true;
					}
				}

				this.currentIndex = -1;
				this.refreshCommands();
				this.requestRepaint();
				return true;
			}
		}

		return false;
	}

	public final boolean isActive() {
		ContainerScreen current = this.getCurrentChild();
		return current != null ? current.isActive() : false;
	}

	public final void setCurrentChild(ContainerScreen child) {
		if(child == null) {
			return;
		}

		// Children are matched by identity, and a screen not in the list leaves state unchanged.
		// Re-selecting the child on view pushes nothing but still calls enter, which resets it.
		for(int i = 0; i < this.children.size(); ++i) {
			if(this.children.elementAt(i) == child) {
				if(this.currentIndex != i) {
					this.history.addElement(new Integer(this.currentIndex));
				}

				this.currentIndex = i;
				child.enter();
				break;
			}
		}

	}

	/**
	 * reset runs before refreshCommands and requestRepaint, so commands and painting see the reset
	 * state.
	 */
	public final void enter() {
		this.reset();
		this.refreshCommands();
		this.requestRepaint();
	}

	public final void refreshCommands() {
		this.updateCommands();
	}

	public final void updateCommands() {
		// Command refresh is always passed to the parent, so it reaches the root host through
		// every level.
		this.parent.updateCommands();
	}

	public final boolean dispatchCommand(String command) {
		return this.parent.dispatchCommand(command);
	}
	
	public final boolean runCommand(String command) {
		return this.parent.runCommand(command);
	}
}
