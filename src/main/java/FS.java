import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

/**
 * The Blink Properties form: each member works on FW.F, by an item's index in it.
 */
public class FS {
	
	public static int addField(String label, String text, int maxSize, int constraints) {
		return FW.F.append(new TextField(label,text,maxSize,constraints));
		}
	
	public static int addChoice(String label, int choiceType) {
		return FW.F.append(new ChoiceGroup(label,choiceType));
		}
	
	public static int addOption(int item, String text) {
		return ((ChoiceGroup)FW.F.get(item)).append(text,null);
		}
	
	public static String text(int item) {
		return ((TextField)FW.F.get(item)).getString();
		}
	
	public static int selected(int item) {
		return ((ChoiceGroup)FW.F.get(item)).getSelectedIndex();
		}
}
