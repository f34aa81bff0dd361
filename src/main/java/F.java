/**
 * Fixed-point arithmetic in ints with 16 bits of fraction, for phones with no float or double.
 */
public class F {
	
	public static int toFP(int i) {
		return i<<16;
		}
	
	/**
	 * i with the decimal fraction f: toFP(3,14159) is 3.14159.
	 */
	public static int toFP(int i, int f) {
		int d=1;
		while (d<=f) {d=d*10;}
		return toFP(i)+(int) ((((long)f)<<16)/d);
		}
	
	/**
	 * To the nearest whole number.
	 */
	public static int toInt(int x) {
		return (x+32768)>>16;
		}
	
	public static int mul(int a, int b) {
		return (int) ((((long)a)*b)>>16);
		}
	
	public static int div(int a, int b) {
		return (int) ((((long)a)<<16)/b);
		}
	
	public static int cos(int a) {
		// cos a = sin (a + pi/2)
		return sin(a+102944);
		}
	
	/**
	 * Sine of any angle in radians: folded to -pi/2..pi/2, then its series up to the 11th power.
	 */
	public static int sin(int a) {
		int p=205887;
		a=a%(2*p);
		if (a>p) {a=a-2*p;}
		if (a<-p) {a=a+2*p;}
		if (a>p/2) {a=p-a;}
		if (a<-p/2) {a=-p-a;}
		int x2=mul(a,a), t=a, r=a;
		for (int k=2; k<=10; k=k+2) {
			t=-mul(t,x2)/(k*(k+1));
			r=r+t;
			}
		return r;
		}
}
