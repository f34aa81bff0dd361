import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Serves as both the canvas and the thread body. All clock, menu and setting state is held in
 * static fields that R() works on, and drawing and repainting go through the static G and T rather
 * than through this.
 */
public class M extends GameCanvas implements Runnable {
	
	public M() {
		// Passing false keeps key events flowing to keyPressed and keyReleased, which is how the
		// loop learns of GAME_A.
		super(false);
		setFullScreenMode(true);
		}
	
	public void paint(Graphics graphics) {
		graphics.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	
	/**
	 * Any exception is printed and ends the MIDlet, so a failed record store or image load does
	 * not leave a frozen clock.
	 */
	public void run() {
		try {
			R();
			}
		catch (Exception e) {
			e.printStackTrace();
			FW.fw.destroyApp(true);
			}
		}
		
	/**
	 * KC is consumed and cleared by the clock loop, while KP holds the key only while it is down.
	 * The loop reads and clears KC under the same lock, so no press falls between the two.
	 */
	public synchronized void keyPressed(int i) {
		KC=i;
		KP=i;
		}
		
	public void keyReleased(int i) {
		// Any key release clears KP, even if another key is still held.
		KP=0;
		}
		
	public static Random RNG;
	public static int[] IC;
	/**
	 * KC holds the last pressed key code until the clock loop takes it. The loop treats zero as
	 * "no key".
	 */
	public static int KC, KP, g, gg;
	public static int key, n, km1, km2, kmin, khor, ksec, ksec1, kmin1, khor1;
	/**
	 * doo holds the chosen menu index, or 9 for Back, and decides which settings branch runs. off
	 * is the hour offset from -12 to 11, and exit turns -1 to end the main loop.
	 */
	public static int index, nextid, doo, off, exit, hour, x, y, x1, y1, x2, y2, x3, y3;
	public static int time, day, mon, yer;
	public static int m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12;
	public static int m13, m14, m15, m16, m17, m18, m19, m20, m21, m22, m23, m24;
	/**
	 * sw and sh are half the width and height of I, so (sw,sh) is the centre every hand is drawn
	 * from. del is the blink frame delay in milliseconds and ind is the green step added or
	 * removed each blink frame.
	 */
	public static int min, sec, hor, strh, ss, sw, sh, del, gind, ind;
	public static RecordStore rec;
	public static Image I, b;
	public static String name;
	public static String digi, dat, smin, shor, ssec, sday, smon, blink, digitime, date, strdel, strind, offstr;
	public static Command ok, back, gcc;
	public static Graphics G;
	public static M T;
	
	/**
	 * Does all the work on the thread started for run(). It resets the statics, loads the stored
	 * settings, then repeats clock display, menu and the chosen settings dialog until exit is set.
	 * It needs I, G and T assigned before it starts, because it reads sizes and fonts from them at
	 * once.
	 */
	public static void R() throws Exception {
		
	// Initiang Vars	
		RNG=new Random();
		IC=new int[25];
		KC=0; KP=0; sw=0; sh=0; n=0; key=0;
		time=0; strh=0; ss=0; min=0; sec=0; hor=0; day=0; mon=0; yer=0; hour=0;
		x=0; y=0; x1=0; x2=0; x3=0; y1=0; y2=0; y3=0;
		index=0; nextid=0; doo=0; off=0;
		m1=0; m2=0; m3=0; m4=0; m5=0; m6=0; m7=0; m8=0; m9=0; m10=0; m11=0; m12=0;
		m13=0; m14=0; m15=0; m16=0; m17=0; m18=0; m19=0; m20=0; m21=0; m22=0; m23=0; m24=0;
		kmin=0; khor=0; ksec=0; kmin1=0; ksec1=0; khor1=0; km1=0; km2=0; g=0; del=0; ind=0; gind=0;
		// A 1x1 placeholder, so b is never null before a background image or the captured dial
		// replaces it.
		b=Image.createImage(1,1);
		name=new String(); digitime=new String(); date=new String(); digi=new String(); dat=new String();
		ssec=new String(); smin=new String(); shor=new String(); sday=new String(); smon=new String(); blink=new String();
		strind=new String(); strdel=new String(); offstr=new String();
		ok=new Command(new String(),Command.SCREEN,1); back=new Command(new String(),Command.SCREEN,1); gcc=new Command(new String(),Command.SCREEN,1);
		exit=0; gg=0;
		
	// Getting Data & Draw Clock
		sw=I.getWidth()/2; sh=I.getHeight()/2; strh=G.getFont().getHeight();
		// Each setting lives in its own record store, read from record 1. When nextId gives 1, the
		// default is written first, so the read below has a record to return.
		rec=RS.open("back"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"/b1.jpg");}
		name=new String(RS.read(rec,1)); RS.close(rec);
		rec=RS.open("digi"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"disable");}
		digi=new String(RS.read(rec,1)); RS.close(rec);
		rec=RS.open("dat"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"disable");}
		dat=new String(RS.read(rec,1)); RS.close(rec);
		rec=RS.open("off"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"0");}
		off = S.parseInt(RS.read(rec,1)); RS.close(rec);
		rec=RS.open("blink"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"enable");}
		blink=new String(RS.read(rec,1)); RS.close(rec);
		rec=RS.open("blinkprop"); nextid=RS.nextId(rec);
		if (nextid==1) {index=RS.add(rec,"10");}
		strdel=new String(RS.read(rec,1));
		// The second record of "blinkprop" holds ind. If only record 1 exists, nextId gives 2 and
		// a default "10" is added so record 2 can be read.
		nextid=RS.nextId(rec); if (nextid==2) {index=RS.add(rec,"10");}
		strind=new String(RS.read(rec,2));
		// Both strings are parsed only after the store is closed, so del and ind are set before
		// the first frame that uses them.
		RS.close(rec); del=S.parseInt(strdel); ind=S.parseInt(strind);
	
	// Clock Loop
		do {
			
	// Clock Type 1 (pic)
			if (name.compareTo("theme1")!=0) {
				// The hand lengths kmin, khor and ksec depend on the image width, with 176 as the
				// dividing point. At exactly 176 the current font is kept, while narrower and
				// wider screens switch to a small plain or medium bold font.
				if (I.getWidth()==176) {kmin=51; khor=37; ksec=60;}
				if (I.getWidth()<176) {kmin=37; khor=27; ksec=45; G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
				if (I.getWidth()>176) {kmin=71; khor=52; ksec=82; G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));}
				// The background is reloaded from the path in name each time this dial is entered,
				// so a new choice from the menu shows up here.
				b=Image.createImage(name);
				do {
					// The hand colour depends on the background, white or black. Any other name
					// keeps whatever colour G last had.
					if (name.compareTo("/b1.jpg")==0) {G.setColor(255,255,255);}
					if (name.compareTo("/b3.jpg")==0) {G.setColor(255,255,255);}
					if (name.compareTo("/b2.jpg")==0) {G.setColor(0,0,0);}
					// The time is cut to whole seconds, and every Calendar field below reads that
					// same instant, so seconds, minutes and hours agree within one frame. ss is
					// kept as the second this frame was drawn for.
					time=(int) (System.currentTimeMillis()/1000);
					Calendar dt0=Calendar.getInstance(); dt0.setTime(new Date(((long)time)*1000)); ss=dt0.get(Calendar.SECOND);
					Calendar dt1=Calendar.getInstance(); dt1.setTime(new Date(((long)time)*1000)); sec=dt1.get(Calendar.SECOND);
					Calendar dt2=Calendar.getInstance(); dt2.setTime(new Date(((long)time)*1000)); hor=dt2.get(Calendar.HOUR_OF_DAY);
					Calendar dt3=Calendar.getInstance(); dt3.setTime(new Date(((long)time)*1000)); min=dt3.get(Calendar.MINUTE);
					// The offset is applied and wrapped into 0..23, then folded to 12 hours for
					// the hand. For example, 22 with off=+3 gives 25, then 1; 15 with off=0 gives
					// 3, while 12 stays 12.
					hor=hor+off; if (hor<0) {hor=hor+24;}
					if (hor>23) {hor=hor-24;} if (hor>12) {hor=hor-12;}
					// Each endpoint is the centre plus a radius times F.cos or F.sin of
					// (2·(3,14159)/60)·value minus (3,14159)/2. With 60 steps per turn, min=15
					// makes the two terms cancel, and min=0 leaves only the negative shift.
					x1=F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin)));
					y1=F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin)));
					// The hour hand position in 60 steps is hor*5 plus min/12 in integer division.
					// At 3:30 that is 15+2=17, so it moves one step every 12 minutes.
					x2=F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor)));
					y2=F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor)));
					x3=F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec)));
					y3=F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec)));
					// Top-left corner that centres b on (sw,sh), whatever its size.
					x=sw-b.getWidth()/2; y=sh-b.getHeight()/2;
					G.drawImage(b,x,y,Graphics.TOP|Graphics.LEFT);
					// The background is drawn first each frame, so it covers the previous hands
					// before the three new lines go on.
					G.drawLine(sw,sh,x1,y1); G.drawLine(sw,sh,x2,y2); G.drawLine(sw,sh,x3,y3);
					if (digi.compareTo("enable")==0) {
						Calendar dthor=Calendar.getInstance(); dthor.setTime(new Date(((long)time)*1000));
						// The hour is read again because hor was folded to 12 hours for the hand.
						// The digital line shows the offset hour in 0..23.
						hor = dthor.get(Calendar.HOUR_OF_DAY); hor=hor+off;
						if (hor<0) {hor=hor+24;} if (hor>23) {hor=hor-24;}
						shor = new String(hor+""); smin = new String(min+""); ssec = new String(sec+"");
						if (hor<10) {shor = new String("0"+shor);}
						if (min<10) {smin = new String("0"+smin);}
						if (sec<10) {ssec = new String("0"+ssec);}
						digitime=new String(shor+":"+smin+":"+ssec);
						G.setColor(0,0,0);
						// A black box, 2 pixels wider on each side than the text, sits on the
						// second row from the bottom, so white text stays readable on any
						// background.
						G.fillRect(I.getWidth()/2-G.getFont().stringWidth(digitime)/2-2,I.getHeight()-strh*2-2,G.getFont().stringWidth(digitime)+4,strh+1);
						G.setColor(255,255,255);
						G.drawString(digitime,I.getWidth()/2-G.getFont().stringWidth(digitime)/2,I.getHeight()-strh*2-1,Graphics.TOP|Graphics.LEFT);
						}
					if (dat.compareTo("enable")==0) {
						Calendar dtday=Calendar.getInstance(); dtday.setTime(new Date(((long)time)*1000));
						day = dtday.get(Calendar.DAY_OF_MONTH);
						Calendar dtmon=Calendar.getInstance(); dtmon.setTime(new Date(((long)time)*1000));
						// Calendar.MONTH counts from 0, so 1 is added to show months as 1..12.
						mon = dtmon.get(Calendar.MONTH); mon=mon+1;
						Calendar dtyear=Calendar.getInstance(); dtyear.setTime(new Date(((long)time)*1000));
						yer = dtyear.get(Calendar.YEAR);
						sday = new String(day+""); smon = new String(mon+"");
						if (day<10) {sday = new String("0"+sday);}
						if (mon<10) {smon = new String("0"+smon);}
						// Day and month are padded to two digits. Day 5 of month 3 becomes
						// "05.03." followed by the year.
						date = new String(sday+"."+smon+"."+yer);
						G.setColor(0,0,0);
						// The date row sits on the last text row, just under the digital time row.
						G.fillRect(I.getWidth()/2-G.getFont().stringWidth(date)/2-2,I.getHeight()-strh-1,G.getFont().stringWidth(date)+4,strh+1);
						G.setColor(255,255,255);
						G.drawString(date,I.getWidth()/2-G.getFont().stringWidth(date)/2,I.getHeight()-strh,Graphics.TOP|Graphics.LEFT);
						}
					T.repaint();
					// serviceRepaints waits until paint has run, so the frame is on screen before
					// the wait below starts.
					T.serviceRepaints();
					// wait for the next second or the GAME_A key
					do {
						time=(int) (System.currentTimeMillis()/1000);
						Calendar dt5=Calendar.getInstance(); dt5.setTime(new Date(((long)time)*1000)); sec=dt5.get(Calendar.SECOND);
						synchronized (T) {
							key=KC;
							if (key!=0) {KC=0;}
							}
						}
					while (sec==ss && (key!=0 ? T.getGameAction(key) : 0)!=Canvas.GAME_A);
					}
				while ((key!=0 ? T.getGameAction(key) : 0)!=Canvas.GAME_A);
				}
				
	// Clock Type 2 (animation)
			if (name.compareTo("theme1")==0) {
				// Clears the screen to black and restarts the blink brightness g and its direction
				// gg from zero each time this dial is entered.
				g=0; gg=0; n=0; G.setColor(0,0,0); G.fillRect(0,0,I.getWidth(),I.getHeight());
				G.setColor(255,255,255);
				// Each hand here is a segment between an inner and an outer radius. At width 176
				// the hour marks run from 67 to 73, the second tick from 59 to 65, and the minute
				// and hour hands from 11 out to 51 and 37.
				if (I.getWidth()==176) {km2=73; km1=67; ksec=65; ksec1=59; kmin=51; kmin1=11; khor=37; khor1=11; G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
				if (I.getWidth()<176) {km2=55; km1=50; ksec=49; ksec1=45; kmin=39; kmin1=8; khor=28; khor1=8; G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
				if (I.getWidth()>176) {km2=100; km1=92; ksec=89; ksec1=81; kmin=70; kmin1=15; khor=50; khor1=15; G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));}
				// hour marks on the dial
				do {
					// n runs 1..12 with 12 steps per turn, so twelve marks are drawn, the last one
					// at n=12.
					n++;
					G.drawLine(F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(12)),F.toFP(n))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(km1))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(12)),F.toFP(n))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(km1))),F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(12)),F.toFP(n))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(km2))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(12)),F.toFP(n))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(km2))));
					}
				while (n!=12);
				// The dial drawn so far is kept in b and redrawn at the start of every frame,
				// which wipes the previous hands without redrawing the marks.
				b=S.copy(0,0,I.getWidth(),I.getHeight());
				do {
					G.drawImage(b,0,0,Graphics.TOP|Graphics.LEFT);
					time=(int) (System.currentTimeMillis()/1000);
					Calendar dtsec=Calendar.getInstance(); dtsec.setTime(new Date(((long)time)*1000)); ss=dtsec.get(Calendar.SECOND);
					Calendar dtss=Calendar.getInstance(); dtss.setTime(new Date(((long)time)*1000)); sec=dtss.get(Calendar.SECOND);
					Calendar dthor=Calendar.getInstance(); dthor.setTime(new Date(((long)time)*1000)); hor = dthor.get(Calendar.HOUR_OF_DAY);
					// Here hor stays in 0..23. For the hour hand, hor*5 above 60 gives angles one
					// turn further round than the 12-hour value.
					hor=hor+off;
					if (hor<0) {hor=hor+24;} if (hor>23) {hor=hor-24;}
					Calendar dtmin=Calendar.getInstance(); dtmin.setTime(new Date(((long)time)*1000)); min = dtmin.get(Calendar.MINUTE);
					G.drawLine(F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec))),F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec1))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(sec))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(ksec1))));
					if(blink.compareTo("enable")==0) {
						// g rises or falls by ind each frame and turns at set values. Rising, it
						// stops at 240, 250 or 255; falling, it turns up at 10, at 15, or anywhere
						// in 16..25. With ind=10 it runs 10,20,…,250, then 240,…,20, and rises
						// again.
						if(gg==0) {g=g+ind;}
						if(gg==-1) {g=g-ind;}
						if((g==240)|(g==250)|(g==255)) {gg=-1;}
						if((g==10)|(g==15)|(g<=25)&(g>15)) {gg=0;}
						// Only the minute and hour hands drawn next use this green. When blink is
						// off they take the colour left from the previous frame.
						G.setColor(0,g,0);
						}
					G.drawLine(F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin1))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin1))),F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP(min))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(kmin))));
					G.drawLine(F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor1))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor1))),F.toInt(F.toFP(sw)+F.mul(F.cos(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor))),F.toInt(F.toFP(sh)+F.mul(F.sin(F.mul(F.div(F.mul(F.toFP(2),F.toFP(3,14159)),F.toFP(60)),F.toFP((min/12)+hor*5))-F.div(F.toFP(3,14159),F.toFP(2))),F.toFP(khor))));
					// The text is drawn in full green, and this colour is still set when the next
					// frame draws its second tick.
					G.setColor(0,255,0);
					if (digi.compareTo("enable")==0) {
						shor = new String(hor+""); smin = new String(min+""); ssec = new String(sec+"");
						if (hor<10) {shor = new String("0"+shor);}
						if (min<10) {smin = new String("0"+smin);}
						if (sec<10) {ssec = new String("0"+ssec);}
						digitime=new String(shor+":"+smin+":"+ssec);
						// The digital time here has no backing box, because the drawn dial sits on
						// black.
						G.drawString(digitime,I.getWidth()/2-G.getFont().stringWidth(digitime)/2,I.getHeight()-strh*2-1,Graphics.TOP|Graphics.LEFT);
						}
					if (dat.compareTo("enable")==0) {
						Calendar dtday=Calendar.getInstance(); dtday.setTime(new Date(((long)time)*1000));
						day = dtday.get(Calendar.DAY_OF_MONTH);
						Calendar dtmon=Calendar.getInstance(); dtmon.setTime(new Date(((long)time)*1000));
						mon = dtmon.get(Calendar.MONTH); mon=mon+1;
						Calendar dtyear=Calendar.getInstance(); dtyear.setTime(new Date(((long)time)*1000));
						yer = dtyear.get(Calendar.YEAR);
						sday = new String(day+""); smon = new String(mon+"");
						if (day<10) {sday = new String("0"+sday);}
						if (mon<10) {smon = new String("0"+smon);}
						date = new String(sday+"."+smon+"."+yer);
						G.drawString(date,I.getWidth()/2-G.getFont().stringWidth(date)/2,I.getHeight()-strh,Graphics.TOP|Graphics.LEFT);
						}
					T.repaint();
					T.serviceRepaints();
					if (blink.compareTo("enable")==0) {
						// With blinking on, keys are taken once per frame instead of in a wait
						// loop, so GAME_A is noticed within one frame.
						synchronized (T) {
							key=KC;
							if (key!=0) {KC=0;}
							}
						}
					if (blink.compareTo("enable")==0) {
						// Frames are paced by the stored delay rather than by the clock's second.
						// The speed of the colour sweep therefore depends on both del and ind.
						Thread.sleep(del);
						}
					if (blink.compareTo("disable")==0) {
						// wait for the next second or the GAME_A key
						do {
							time=(int) (System.currentTimeMillis()/1000);
							Calendar dt5=Calendar.getInstance();
							dt5.setTime(new Date(((long)time)*1000));
							sec=dt5.get(Calendar.SECOND);
							synchronized (T) {
								key=KC;
								if (key!=0) {KC=0;}
								}
							}
						while (sec==ss && (key!=0 ? T.getGameAction(key) : 0)!=Canvas.GAME_A);
						}
					}
				while ((key!=0 ? T.getGameAction(key) : 0)!=Canvas.GAME_A);
				}
							
	// 			 Menu
			FW.L=new List("Menu",List.IMPLICIT);
			// A new list is built on each visit and made current, with FW.fw listening for its
			// commands.
			Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw); 
			m1=FW.L.append("Background",null);
			m2=FW.L.append("Show Digital Clock",null);
			m3=FW.L.append("Show Date",null);
			m4=FW.L.append("Set Time Offset",null);
			m5=FW.L.append("Exit",null);
			// The two blink entries exist only for "theme1", so doo can be 5 or 6 only when that
			// dial is in use.
			if(name.compareTo("theme1")==0) {m6=FW.L.append("Blink",null);}
			if(name.compareTo("theme1")==0) {m7=FW.L.append("Blink Properties",null);}
			ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
			back=new Command("Back",Command.BACK,2); FW.CD.addCommand(back);
			// Spins until the command listener stores Ok or Back in FW.LC. FW.LC is cleared once
			// read, so an old command is not reused and a new one is not lost.
			do {
				gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
				}
			while(!(gcc==ok|gcc==back));
			doo=FW.L.getSelectedIndex();
			// Back maps to 9, which matches no branch below, so the display returns straight to
			// the clock.
			if(gcc==back) {doo=9;}
			// Ok and Back are removed so the next screen's new commands do not add to them.
			FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
			
	// 			Background	
			if(doo==0) {
				FW.L=new List("Menu",List.IMPLICIT);
				Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw); 
				m1=FW.L.append("Vista",null);
				m2=FW.L.append("Silver",null);
				m3=FW.L.append("Roman",null);
				m4=FW.L.append("Theme Black",null);
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Cancel",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				doo=FW.L.getSelectedIndex();
				if(gcc==back) {doo=9;}
				FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
				// Each choice stores its name in record 1 of "back" and loads the image at once.
				// "theme1" loads nothing because that dial is drawn on black.
				if(doo==0) {name=new String("/b1.jpg");
					rec=RS.open("back"); RS.write(rec,name,1); RS.close(rec);
					b=Image.createImage(name);
					}
				if(doo==1) {name=new String("/b2.jpg");
					rec=RS.open("back"); RS.write(rec,name,1); RS.close(rec);
					b=Image.createImage(name);
					}
				if(doo==2) {name=new String("/b3.jpg");
					rec=RS.open("back"); RS.write(rec,name,1); RS.close(rec);
					b=Image.createImage(name);
					}
				if(doo==3) {name=new String("theme1");
					rec=RS.open("back"); RS.write(rec,name,1); RS.close(rec);
					}
				// doo is cleared because the submenu's index would otherwise select a later
				// branch. Choosing Roman (2) would go on to open Show Date.
				doo=0;
			}
			
	//			Digi		
			if(doo==1) {
				FW.L=new List("Show Digital Clock",List.IMPLICIT);
				Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw); m1=FW.L.append("Enable",null);
				m2=FW.L.append("Disable",null);
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Cancel",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				doo=FW.L.getSelectedIndex();
				if(gcc==back) {doo=9;}
				FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
				// Only the exact strings "enable" and "disable" are stored, matching the compareTo
				// checks in the clock loop.
				if(doo==0) {digi=new String("enable");
					rec=RS.open("digi"); RS.write(rec,digi,1); RS.close(rec);
					}
				if(doo==1) {digi=new String("disable");
					rec=RS.open("digi"); RS.write(rec,digi,1); RS.close(rec);
					}
				doo=0;
				}
				
	//			Date		
			if(doo==2) {
				FW.L=new List("Show Date",List.IMPLICIT);
				Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw); m1=FW.L.append("Enable",null);
				m2=FW.L.append("Disable",null);
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Cancel",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				doo=FW.L.getSelectedIndex();
				if(gcc==back) {doo=9;}
				FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
				if(doo==0) {dat=new String("enable");
					rec=RS.open("dat"); RS.write(rec,dat,1); RS.close(rec);
					}
				if(doo==1) {dat=new String("disable");
					rec=RS.open("dat"); RS.write(rec,dat,1); RS.close(rec);
					}
				doo=0;
				}
				
	// 			Offset
			if(doo==3) {
				FW.L=new List("Set Time",List.IMPLICIT);
				Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw);
				// Entry k (0..23) shows the hour the clock would show with offset k-12, wrapped
				// into 0..23. At 09h the first entry is 21. The time and minutes used are the last
				// frame's.
				smin=new String(min+""); if (min<10) {smin=new String("0"+smin);}
				Calendar dt7=Calendar.getInstance(); dt7.setTime(new Date(((long)time)*1000)); hour=dt7.get(Calendar.HOUR_OF_DAY); hour=hour-12; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m1 = FW.L.append(hour+":"+smin,null);
				Calendar dt8=Calendar.getInstance(); dt8.setTime(new Date(((long)time)*1000)); hour=dt8.get(Calendar.HOUR_OF_DAY); hour=hour-11; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m2 = FW.L.append(hour+":"+smin,null);
				Calendar dt9=Calendar.getInstance(); dt9.setTime(new Date(((long)time)*1000)); hour=dt9.get(Calendar.HOUR_OF_DAY); hour=hour-10; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m3 = FW.L.append(hour+":"+smin,null);
				Calendar dt10=Calendar.getInstance(); dt10.setTime(new Date(((long)time)*1000)); hour=dt10.get(Calendar.HOUR_OF_DAY); hour=hour-9; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m4 = FW.L.append(hour+":"+smin,null);
				Calendar dt11=Calendar.getInstance(); dt11.setTime(new Date(((long)time)*1000)); hour=dt11.get(Calendar.HOUR_OF_DAY); hour=hour-8; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m5 = FW.L.append(hour+":"+smin,null);
				Calendar dt12=Calendar.getInstance(); dt12.setTime(new Date(((long)time)*1000)); hour=dt12.get(Calendar.HOUR_OF_DAY); hour=hour-7; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m6 = FW.L.append(hour+":"+smin,null);
				Calendar dt13=Calendar.getInstance(); dt13.setTime(new Date(((long)time)*1000)); hour=dt13.get(Calendar.HOUR_OF_DAY); hour=hour-6; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m7 = FW.L.append(hour+":"+smin,null);
				Calendar dt14=Calendar.getInstance(); dt14.setTime(new Date(((long)time)*1000)); hour=dt14.get(Calendar.HOUR_OF_DAY); hour=hour-5; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m8 = FW.L.append(hour+":"+smin,null);
				Calendar dt15=Calendar.getInstance(); dt15.setTime(new Date(((long)time)*1000)); hour=dt15.get(Calendar.HOUR_OF_DAY); hour=hour-4; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m9 = FW.L.append(hour+":"+smin,null);
				Calendar dt16=Calendar.getInstance(); dt16.setTime(new Date(((long)time)*1000)); hour=dt16.get(Calendar.HOUR_OF_DAY); hour=hour-3; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m10 = FW.L.append(hour+":"+smin,null);
				Calendar dt17=Calendar.getInstance(); dt17.setTime(new Date(((long)time)*1000)); hour=dt17.get(Calendar.HOUR_OF_DAY); hour=hour-2; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m11 = FW.L.append(hour+":"+smin,null);
				Calendar dt18=Calendar.getInstance(); dt18.setTime(new Date(((long)time)*1000)); hour=dt18.get(Calendar.HOUR_OF_DAY); hour=hour-1; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m12 = FW.L.append(hour+":"+smin,null);
				// This entry is the unshifted hour (offset 0), so it sits at index 12 in the
				// middle of the list.
				Calendar dt19=Calendar.getInstance(); dt19.setTime(new Date(((long)time)*1000)); hour=dt19.get(Calendar.HOUR_OF_DAY); if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m13 = FW.L.append(hour+":"+smin,null);
				Calendar dt20=Calendar.getInstance(); dt20.setTime(new Date(((long)time)*1000)); hour=dt20.get(Calendar.HOUR_OF_DAY); hour=hour+1; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m14 = FW.L.append(hour+":"+smin,null);
				Calendar dt21=Calendar.getInstance(); dt21.setTime(new Date(((long)time)*1000)); hour=dt21.get(Calendar.HOUR_OF_DAY); hour=hour+2; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m15 = FW.L.append(hour+":"+smin,null);
				Calendar dt22=Calendar.getInstance(); dt22.setTime(new Date(((long)time)*1000)); hour=dt22.get(Calendar.HOUR_OF_DAY); hour=hour+3; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m16 = FW.L.append(hour+":"+smin,null);
				Calendar dt23=Calendar.getInstance(); dt23.setTime(new Date(((long)time)*1000)); hour=dt23.get(Calendar.HOUR_OF_DAY); hour=hour+4; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m17 = FW.L.append(hour+":"+smin,null);
				Calendar dt24=Calendar.getInstance(); dt24.setTime(new Date(((long)time)*1000)); hour=dt24.get(Calendar.HOUR_OF_DAY); hour=hour+5; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m18 = FW.L.append(hour+":"+smin,null);
				Calendar dt25=Calendar.getInstance(); dt25.setTime(new Date(((long)time)*1000)); hour=dt25.get(Calendar.HOUR_OF_DAY); hour=hour+6; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m19 = FW.L.append(hour+":"+smin,null);
				Calendar dt26=Calendar.getInstance(); dt26.setTime(new Date(((long)time)*1000)); hour=dt26.get(Calendar.HOUR_OF_DAY); hour=hour+7; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m20 = FW.L.append(hour+":"+smin,null);
				Calendar dt27=Calendar.getInstance(); dt27.setTime(new Date(((long)time)*1000)); hour=dt27.get(Calendar.HOUR_OF_DAY); hour=hour+8; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m21 = FW.L.append(hour+":"+smin,null);
				Calendar dt28=Calendar.getInstance(); dt28.setTime(new Date(((long)time)*1000)); hour=dt28.get(Calendar.HOUR_OF_DAY); hour=hour+9; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m22 = FW.L.append(hour+":"+smin,null);
				Calendar dt29=Calendar.getInstance(); dt29.setTime(new Date(((long)time)*1000)); hour=dt29.get(Calendar.HOUR_OF_DAY); hour=hour+10; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m23 = FW.L.append(hour+":"+smin,null);
				Calendar dt30=Calendar.getInstance(); dt30.setTime(new Date(((long)time)*1000)); hour=dt30.get(Calendar.HOUR_OF_DAY); hour=hour+11; if(hour<0) {hour=hour+24;}
				if(hour>23) {hour=hour-24;}
				m24 = FW.L.append(hour+":"+smin,null);
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Back",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				doo=FW.L.getSelectedIndex();
				if(gcc==back) {doo=9;}
				// On Ok, entry index k becomes off=k-12; index 15 gives off=3. Back leaves off and
				// the stored value as they were.
				if(gcc==ok) {
					if(FW.L.getSelectedIndex()==m1) {off=-12;}
					if(FW.L.getSelectedIndex()==m2) {off=-11;}
					if(FW.L.getSelectedIndex()==m3) {off=-10;}
					if(FW.L.getSelectedIndex()==m4) {off=-9;}
					if(FW.L.getSelectedIndex()==m5) {off=-8;}
					if(FW.L.getSelectedIndex()==m6) {off=-7;}
					if(FW.L.getSelectedIndex()==m7) {off=-6;}
					if(FW.L.getSelectedIndex()==m8) {off=-5;}
					if(FW.L.getSelectedIndex()==m9) {off=-4;}
					if(FW.L.getSelectedIndex()==m10) {off=-3;}
					if(FW.L.getSelectedIndex()==m11) {off=-2;}
					if(FW.L.getSelectedIndex()==m12) {off=-1;}
					if(FW.L.getSelectedIndex()==m13) {off=0;}
					if(FW.L.getSelectedIndex()==m14) {off=1;}
					if(FW.L.getSelectedIndex()==m15) {off=2;}
					if(FW.L.getSelectedIndex()==m16) {off=3;}
					if(FW.L.getSelectedIndex()==m17) {off=4;}
					if(FW.L.getSelectedIndex()==m18) {off=5;}
					if(FW.L.getSelectedIndex()==m19) {off=6;}
					if(FW.L.getSelectedIndex()==m20) {off=7;}
					if(FW.L.getSelectedIndex()==m21) {off=8;}
					if(FW.L.getSelectedIndex()==m22) {off=9;}
					if(FW.L.getSelectedIndex()==m23) {off=10;}
					if(FW.L.getSelectedIndex()==m24) {off=11;}
					offstr=new String(off+"");
					// The offset is stored as text in record 1 of "off", where R() parses it on
					// the next start.
					rec=RS.open("off"); RS.write(rec,offstr,1); RS.close(rec);
					}
				// doo is set to 9 so the selected index cannot fall into a later branch. Picking
				// the fifth hour entry (index 4) would otherwise exit.
				doo=9;
				}
			
	//			Exit
			if(doo==4) {exit=-1;}

	// 			Blink
			if(doo==5) {
				FW.L=new List("Blink",List.IMPLICIT);
				Display.getDisplay(FW.fw).setCurrent(FW.L); FW.CD=FW.L; FW.L.setCommandListener(FW.fw); m1=FW.L.append("Enable",null);
				m2=FW.L.append("Disable",null);
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Cancel",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				doo=FW.L.getSelectedIndex();
				if(gcc==back) {doo=9;}
				FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
				// Turning blink off makes the drawn dial wait for each new second instead of
				// sleeping del.
				if(doo==0) {blink=new String("enable");
					rec=RS.open("blink"); RS.write(rec,blink,1); RS.close(rec);
					}
				if(doo==1) {blink=new String("disable");
					rec=RS.open("blink"); RS.write(rec,blink,1); RS.close(rec); 
					}
				doo=0;
				}
			
	// 			Blink Properties
			if(doo==6) {
				m1=FS.addField("Delay (MS)","10",3,TextField.NUMERIC);
				m2=FS.addChoice("Index",Choice.EXCLUSIVE);
				m3=FS.addOption(m2,"5");
				m4=FS.addOption(m2,"10");
				m5=FS.addOption(m2,"15");
				m6=FS.addOption(m2,"20");
				m7=FS.addOption(m2,"25");
				Display.getDisplay(FW.fw).setCurrent(FW.F); FW.CD=FW.F;
				ok=new Command("Ok",Command.OK,1); FW.CD.addCommand(ok);
				back=new Command("Back",Command.BACK,2); FW.CD.addCommand(back);
				do {
					gcc=FW.LC; if (gcc!=null) {FW.LC=null;}
					}
				while(!(gcc==ok|gcc==back));
				if(gcc==ok) {
					// An empty or negative delay keeps the one in use, which parses and can be slept.
					strdel=new String(FS.text(m1));
					if (strdel.length()==0 || strdel.charAt(0)=='-') {strdel=new String(del+"");}
					del=S.parseInt(strdel);
					// The option indices 0..4 map to steps of 5 through 25. Any other result from
					// FS.selected leaves ind unchanged.
					gind=FS.selected(m2);
					if(gind==0) {ind=5;}
					if(gind==1) {ind=10;}
					if(gind==2) {ind=15;}
					if(gind==3) {ind=20;}
					if(gind==4) {ind=25;}
					strind=new String(ind+"");
					// The delay goes to record 1 and the step to record 2, the same places R()
					// reads them from at start.
					rec=RS.open("blinkprop"); RS.write(rec,strdel,1); RS.write(rec,strind,2);
					RS.close(rec);
					}
				FW.CD.removeCommand(ok); FW.CD.removeCommand(back);
				// FW.F is replaced by a new untitled Form with FW.fw as its listener and is made
				// current before the display goes back to the clock.
				FW.F=new Form(new String());
				FW.CD=FW.F; FW.CD.setCommandListener(FW.fw);
				Display.getDisplay(FW.fw).setCurrent(FW.F);
				}

			// The canvas becomes current again and the loop runs once more. name is checked
			// afresh, so a background change switches between the two dials.
			Display.getDisplay(FW.fw).setCurrent(T); FW.CD=T;
			}
		while(exit==0);
		// Reached only after Exit, ending the MIDlet from the clock thread.
		FW.fw.destroyApp(true);
		}
}
