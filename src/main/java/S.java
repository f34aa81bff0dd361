import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class S {
	
	public static int parseInt(String text) {
		return Integer.parseInt(text);
		}
	
	/**
	 * An immutable copy of that area of what has been drawn into M.I.
	 */
	public static Image copy(int x, int y, int w, int h) {
		return Image.createImage(M.I,x,y,w,h,Sprite.TRANS_NONE);
		}
}
