/*
 * Parent interface that a screen calls to request repaints, read its bounds and pass commands
 * upward.
 */
package unnamed;

public interface MenuHost {
	public void requestRepaint();

	public int getWidth();

	public int getHeight();

	public int getX();

	public int getY();

	public boolean dispatchCommand(String command);

	boolean runCommand(String command);

	public void updateCommands();
}
