/*
 * Keeps a TCP link to a device at ipString on port 2001, sends it fixed hex command strings chosen
 * by an index, and decodes the frames it sends back into a static Machine that callers read
 * through getCurMachine. After setContext and an optional setIP, start() runs run(), which
 * connects with a two-second timeout and then starts the inner getPacket thread. That thread reads
 * into the shared getData buffer every 700 ms and keeps a frame only when checkSum passes. It
 * converts bytes 2 to 21 with byte2int and stores fields 4 to 20 through setText. judge and send
 * write on the caller's thread, close stops the reader loop, and disconnect closes the socket.
 */
package com.raldevex.tcp;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Runs the connection attempt on its own thread, while the streams it opens are used by getPacket
 * and by send, which callers reach from other threads.
 */
public class Tcp extends Thread{
	/**
	 * Created in run(), so it stays null until the thread has started; checkSocket allows for that
	 * null.
	 */
	private Socket socket = null;
	/**
	 * Set only after a successful connect, and send catches the NullPointerException raised when a
	 * command goes out before that.
	 */
	private OutputStream writer = null;
	private InputStream reader = null;
	/**
	 * Read once when run() connects, so setIP must come before start() to change the target; the
	 * system property treadmill.host replaces the built-in default.
	 */
	private String ipString=System.getProperty("treadmill.host", "192.168.11.123");
	/**
	 * Reader thread, started by run() only after the socket connects, so a failed connect leaves
	 * it unstarted.
	 */
	getPacket mPacket = new getPacket();
    Context context;
    /**
     * Receive buffer shared by getPacket, checkSum and byte2int; its 50 bytes cover the checksum
     * at index 22, and each read overwrites it from the front.
     */
    byte[] getData = new byte[50];
    /**
     * 这个代表的是机器 是全局变量 只需要设置一次 然后就可以反复取用
     */
    static Machine curMachine = new Machine();

    /** Each new link starts from zeroed readings, not the last link's. */
    public Tcp() {
        // Because curMachine is static, this reset also clears the readings that every other
        // holder of getCurMachine sees.
        setText(new int[50], curMachine);
    }

    /**
     *
     * @return 返回网络连接情况 是否已经连接
     */
    public boolean checkNet(){
        // socket is null until run() starts, so this throws if called earlier. isConnected stays
        // true after the socket is closed, so a closed socket is tested for too.
        return socket.isConnected() && !socket.isClosed();
    }
    /**
     * 关闭线程 当取消连接一步时设置为false
     */
    public void close()
    {
        // getPacket tests this flag only at the top of each loop, so it stops after its current
        // sleep and read return, not at once.
        tag = false;
    }
    /**
     * volatile so the reader thread sees a close() made on another thread.
     */
    private volatile boolean tag = true;

    /**
     *
     * @return 返回socket连接情况
     */
    public boolean checkSocket(){
        // Unlike checkNet this never throws, and it reports true for a socket that run() has
        // created but is still connecting.
        if(socket == null || socket.isClosed()){
            return false;
        }
        return true;
    }
    /**
     * 重写RUN 方法 连接相关设置
     * -完成网络基本连接部分
     * -完成相关的内容更新部分
     */
    public void run() {
        // Lets Toast.makeText be called on this background thread, which the failure path below
        // needs.
        Looper.prepare();
        try {
            socket = new Socket();
            InetSocketAddress socAddress = new InetSocketAddress(ipString, 2001);
            // Waits up to 2000 ms; a timeout or refusal lands in the catch below, leaving writer,
            // reader and the reader thread unset.
            socket.connect(socAddress, 2000);
            writer = socket.getOutputStream(); //写
            reader = socket.getInputStream(); //读
            // Started only here, so frames are read only once both streams exist.
            mPacket.start();//包交给mPacket处理
        } catch (Exception e) {
            Toast.makeText(context, "连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            Log.v("net", "连接失败，请检查网络设置");
            e.printStackTrace();
        }
        // Thread.run with no Runnable does nothing, so this thread ends here while getPacket keeps
        // reading.
        super.run();
    }
    /**
     *	发送数据
     *	String 需要发送的命令
     */
    public void send(String command)
    {
        try {
            // HexString2Bytes turns each 32-character command into 16 bytes; a non-hex character
            // throws NumberFormatException from Byte.decode, which this catch does not cover.
            writer.write(HexString2Bytes(command));
            writer.flush();
        }catch(IOException | NullPointerException e) {
            Toast.makeText(context, "发送失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
	/**
	 * Maps a UI index to fixed commands: indices 3 to 6 and 93 to 96 send one string, and every
	 * other listed index sends two, one after the other. Indices with no case, such as 19 to 21 or
	 * any value above 96, send nothing. Each send handles its own failure, so the second string is
	 * still tried when the first one fails.
	 */
	public void judge(int index){
		switch(index){
		//选择tab（第一个listenview开始从0）
			//0有氧跑
		case 0:{
			send("AA55E20000010000001000100003C33C");
			send("AA55E30000010000001000100004C33C"); break;
		}
		//1 跑步机
		case 1:{
			send("AA55E20000020000001000100004C33C");
			send("AA55E30000020000001000100005C33C"); break;
		}
		//2间歇跑
		case 2:{
			send("AA55E20000030000001000100005C33C");
			send("AA55E30000030000001000100006C33C"); break;
		}
		//3运动爬坡
		case 3:	{
			send("AA55E20000040000001000100006C33C"); break;
		}
		//4恒心率
		case 4:	{
			send("AA55E20000050000001000100007C33C"); break;
		}
		//5个性化周期爬坡
		case 5:	{
			send("AA55E20000060000001000100008C33C"); break;
		}
		//6HST
		case 6:{
			send("AA55E20000070000001000100009C33C");
			break;
			}
		
		//7 开始
		case 7:{
			send("AA55E2000008000000100010000AC33C");
			send("AA55E3000008000000100010000BC33C");break;
		}	
		//8暂停
		case 8:{
			send("AA55E2000009000000100010000BC33C");
			send("AA55E3000009000000100010000CC33C"); break;
		}
		//9停止
		case 9:	{
			send("AA55E200000A000000100010000CC33C");
			send("AA55E300000A000000100010000DC33C"); break;	
		}
		//10 加速
		case 10:{
			send("AA55E200000B000000100010000DC33C");
			send("AA55E300000B000000100010000EC33C"); break;	
		}	
		//11减速
		case 11:{
			send("AA55E200000C000000100010000EC33C");
			send("AA55E300000C000000100010000FC33C"); break;
		}	
		//12 切换坡度
		case 12:{
			send("AA55E200000D000000100010000FC33C");
			send("AA55E300000D0000001000100010C33C");   break;	
		}	

		//13增加0.5
		case 13:{
			send("AA55E20000100000001000100012C33C");
			send("AA55E30000100000001000100013C33C");   break;
		}

		//14减少0.5
		case 14:{
			send("AA55E20000110000001000100013C33C");
			send("AA55E30000110000001000100014C33C");   break;
		}

		//15增加0.1
		case 15:{
			send("AA55E20000120000001000100014C33C");
			send("AA55E30000120000001000100015C33C");   break;
		}

		//16减少0.1
		case 16:{
			send("AA55E20000130000001000100015C33C");
			send("AA55E30000130000001000100016C33C");   break;
		}	

		//17增加0.01
		case 17:{
			send("AA55E20000140000001000100016C33C");
			send("AA55E30000140000001000100017C33C");   break;
		}

		//18减少0.01
		case 18:{
			send("AA55E20000150000001000100017C33C");
			send("AA55E30000150000001000100018C33C");   break;
		}	

		//22个性化周期爬坡低强度
		case 22:{
			send("AA55E20000700000001000100072C33C");
			send("AA55E30000700000001000100073C33C");   break;
		}	

		//23个性化周期爬坡较低强度
		case 23:{
			send("AA55E20000710000001000100073C33C");
			send("AA55E30000710000001000100074C33C");   break;
		}	

		//24个性化周期爬坡中等强度
		case 24:{
			send("AA55E20000720000001000100074C33C");
			send("AA55E30000720000001000100075C33C");   break;
		}

		//25个性化周期爬坡较高强度
		case 25:{
			send("AA55E20000730000001000100075C33C");
			send("AA55E30000730000001000100076C33C");   break;
		}

		//26个性化周期爬坡高强度
		case 26:{
			send("AA55E20000740000001000100076C33C");
			send("AA55E30000740000001000100077C33C");   break;
		}

		//27个性化周期爬坡开始
		case 27:{
			send("AA55E20000750000001000100077C33C");
			send("AA55E30000750000001000100078C33C");   break;
		}

		//28个性化周期爬坡暂停
		case 28:{
			send("AA55E20000760000001000100078C33C");
			send("AA55E30000760000001000100079C33C");   break;
		}

		//29个性化周期爬坡继续
		case 29:{
			send("AA55E20000770000001000100079C33C");
			send("AA55E3000077000000100010007AC33C");   break;
		}

		//30个性化周期爬坡结束
		case 30:{
			send("AA55E2000078000000100010007AC33C");
			send("AA55E3000078000000100010007BC33C");   break;
		}

		//31	HST智能训练低强度
		case 31:{
			send("AA55E20000800000001000100082C33C");
			send("AA55E30000800000001000100083C33C");   break;
		}

		//32	HST智能训练较低强度
		case 32:{
			send("AA55E20000810000001000100083C33C");
			send("AA55E30000810000001000100084C33C");   break;
		}

		//33	HST智能训练中等强度
		case 33:{
			send("AA55E20000820000001000100084C33C");
			send("AA55E30000820000001000100085C33C");   break;
		}

		//34	HST智能训练高强度
		case 34:{
			send("AA55E20000830000001000100085C33C");
			send("AA55E30000830000001000100086C33C");   break;
		}

		//35	HST智能训练高强度
		case 35:{
			send("AA55E20000840000001000100086C33C");
			send("AA55E30000840000001000100087C33C");   break;
		}

		//36	HST智能训练高强度
		case 36:{
			send("AA55E20000850000001000100087C33C");
			send("AA55E30000850000001000100088C33C");   break;
		}

		//37	HST智能训练高强度
		case 37:{
			send("AA55E20000860000001000100088C33C");
			send("AA55E30000860000001000100089C33C");   break;
		}

		//38	HST智能训练高强度
		case 38:{
			send("AA55E20000870000001000100089C33C");
			send("AA55E3000087000000100010008AC33C");   break;
		}

		//39	HST智能训练 开始
		case 39:{
			send("AA55E2000088000000100010008AC33C");
			send("AA55E3000088000000100010008BC33C");   break;
		}

		//40	HST智能训练暂停
		case 40:{
			send("AA55E20000900000001000100092C33C");
			send("AA55E30000900000001000100093C33C");   break;
		}

		//41	HST智能训练继续
		case 41:{
			send("AA55E20000910000001000100093C33C");
			send("AA55E30000910000001000100094C33C");   break;
		}

		//42	HST智能训练结束
		case 42:{
			send("AA55E20000920000001000100094C33C");
			send("AA55E30000920000001000100095C33C");   break;
		}

		//43	HST下一阶段
		case 43:{
			send("AA55E20000930000001000100095C33C");
			send("AA55E30000930000001000100096C33C");   break;
		}

		//44	HST速度调节+
		case 44:{
			send("AA55E20000940000001000100096C33C");
			send("AA55E30000940000001000100097C33C");   break;
		}

		//45	HST速度调节-
		case 45:{
			send("AA55E20000950000001000100097C33C");
			send("AA55E30000950000001000100098C33C");   break;
		}

		//46	HST坡度调节+
		case 46:{
			send("AA55E20000960000001000100098C33C");
			send("AA55E30000960000001000100099C33C");   break;
		}


		//47	心率监测开始
		case 47:{
			send("AA55E20000400000001000100042C33C");
			send("AA55E30000400000001000100043C33C");   break;
		}

		//48	心率监测暂停
		case 48:{
			send("AA55E20000410000001000100043C33C");
			send("AA55E30000410000001000100044C33C");   break;
		}

		//49	心率监测继续
		case 49:{
			send("AA55E20000420000001000100044C33C");
			send("AA55E30000420000001000100045C33C");   break;
		}

		//50	心率监测结束
		case 50:{
			send("AA55E20000430000001000100045C33C");
			send("AA55E30000430000001000100046C33C");   break;
		}

		//51	心率监测界面坡度调节+
		case 51:{
			send("AA55E20000440000001000100046C33C");
			send("AA55E30000440000001000100047C33C");   break;
		}

		//52	心率监测界面坡度调节-
		case 52:{
			send("AA55E20000450000001000100047C33C");
			send("AA55E30000450000001000100048C33C");   break;
		}

		//53	心率监测速度调节+
		case 53:{
			send("AA55E20000460000001000100048C33C");
			send("AA55E30000460000001000100049C33C");   break;
		}

		//54	心率监测速度调节-
		case 54:{
			send("AA55E20000470000001000100049C33C");
			send("AA55E3000047000000100010004AC33C");   break;
		}

		//55	体能测试开始
		case 55:{
			send("AA55E2000048000000100010004AC33C");
			send("AA55E3000048000000100010004BC33C");   break;
		}

		//56	体能测试暂停
		case 56:{
			send("AA55E2000049000000100010004BC33C");
			send("AA55E3000049000000100010004CC33C");   break;
		}

		//57	体能测试继续
		case 57:{
			send("AA55E200004A000000100010004CC33C");
			send("AA55E300004A000000100010004DC33C");   break;
		}

		//58	体能测试结束
		case 58:{
			send("AA55E200004B000000100010004DC33C");
			send("AA55E300004B000000100010004EC33C");   break;
		}

		//59	体能测试界面坡度+
		case 59:{
			send("AA55E200004C000000100010004EC33C");
			send("AA55E300004C000000100010004FC33C");   break;
		}

		//60	体能测试界面坡度-
		case 60:{
			send("AA55E200004D000000100010004FC33C");
			send("AA55E300004D0000001000100050C33C");   break;
		}

		//61	体能测试界面速度+
		case 61:{
			send("AA55E200004E0000001000100050C33C");
			send("AA55E300004E0000001000100051C33C");   break;
		}

		//62	体能测试界面速度-
		case 62:{
			send("AA55E200004F0000001000100051C33C");
			send("AA55E300004F0000001000100052C33C");   break;
		}

		//63	软件更新开始
		case 63:{
			send("AA55E20000500000001000100052C33C");
			send("AA55E30000500000001000100053C33C");   break;
		}

		//64	软件更新暂停
		case 64:{
			send("AA55E20000510000001000100053C33C");
			send("AA55E30000510000001000100054C33C");   break;
		}

		//65	软件更新继续
		case 65:{
			send("AA55E20000520000001000100054C33C");
			send("AA55E30000520000001000100055C33C");   break;
		}

		//66	软件更新结束
		case 66:{
			send("AA55E20000530000001000100055C33C");
			send("AA55E30000530000001000100056C33C");   break;
		}

		//67	软件回复出厂设置
		case 67:{
			send("AA55E20000540000001000100056C33C");
			send("AA55E30000540000001000100057C33C");   break;
		}

		//68	XP心率开始
		case 68:{
			send("AA55E20000560000001000100058C33C");
			send("AA55E30000560000001000100059C33C");   break;
		}

		//69	XP心率暂停
		case 69:{
			send("AA55E20000570000001000100059C33C");
			send("AA55E3000057000000100010005AC33C");   break;
		}

		//70	XP心率继续
		case 70:{
			send("AA55E2000058000000100010005AC33C");
			send("AA55E3000058000000100010005BC33C");   break;
		}

		//71	XP心率结束
		case 71:{
			send("AA55E2000059000000100010005BC33C");
			send("AA55E3000059000000100010005CC33C");   break;
		}

		//72	XP心率坡度+1
		case 72:{
			send("AA55E200005A000000100010005CC33C");
			send("AA55E300005A000000100010005DC33C");   break;
		}

		//73	XP心率坡度-
		case 73:{
			send("AA55E200005B000000100010005DC33C");
			send("AA55E300005B000000100010005EC33C");   break;
		}

		//74	XP心率坡度-1
		case 74:{
			send("AA55E200005C000000100010005EC33C");
			send("AA55E300005C000000100010005FC33C");   break;
		}

		//75	XP心率速度+1
		case 75:{
			send("AA55E200005D000000100010005FC33C");
			send("AA55E300005D0000001000100060C33C");   break;
		}

		//76	XP心率速度-
		case 76:{
			send("AA55E200005E0000001000100060C33C");
			send("AA55E300005E0000001000100061C33C");   break;
		}

		//77	XP心率速度-1
		case 77:{
			send("AA55E200005F0000001000100061C33C");
			send("AA55E300005F0000001000100062C33C");   break;
		}

		//78	CAL平板坡度+1
		case 78:{
			send("AA55E20000600000001000100062C33C");
			send("AA55E30000600000001000100063C33C");   break;
		}

		//79	CAL平板坡度-
		case 79:{
			send("AA55E20000610000001000100063C33C");
			send("AA55E30000610000001000100064C33C");   break;
		}

		//80	CAL平板坡度-1
		case 80:{
			send("AA55E20000620000001000100064C33C");
			send("AA55E30000620000001000100065C33C");   break;
		}

		//81	CAL平板速度+1
		case 81:{
			send("AA55E20000630000001000100065C33C");
			send("AA55E30000630000001000100066C33C");   break;
		}

		//82	CAL平板速度-
		case 82:{
			send("AA55E20000640000001000100066C33C");
			send("AA55E30000640000001000100067C33C");   break;
		}

		//83	CAL平板速度-1
		case 83:{
			send("AA55E20000650000001000100067C33C");
			send("AA55E30000650000001000100068C33C");   break;
		}

		//84	CAL跑步机坡度+1
		case 84:{
			send("AA55E20000660000001000100068C33C");
			send("AA55E30000660000001000100069C33C");   break;
		}

		//85	CAL跑步机坡度-
		case 85:{
			send("AA55E20000670000001000100069C33C");
			send("AA55E3000067000000100010006AC33C");   break;
		}

		//86	CDAL跑步机坡度-1
		case 86:{
			send("AA55E2000068000000100010006AC33C");
			send("AA55E3000068000000100010006BC33C");   break;
		}

		//87	CAL跑步机速度+1
		case 87:{
			send("AA55E2000069000000100010006BC33C");
			send("AA55E3000069000000100010006CC33C");   break;
		}

		//88	CAL跑步机速度-
		case 88:{
			send("AA55E200006A000000100010006CC33C");
			send("AA55E300006A000000100010006DC33C");   break;
		}

		//89	CAL跑步机速度-1
		case 89:{
			send("AA55E200006B000000100010006DC33C");
			send("AA55E300006B000000100010006EC33C");   break;
		}

		//90	CAL跑步机开中
		case 90:{
			send("AA55E200006C000000100010006EC33C");
			send("AA55E300006C000000100010006FC33C");   break;
		}

		//91	CAL跑步机开高
		case 91:{
			send("AA55E200006D000000100010006FC33C");
			send("AA55E300006D0000001000100070C33C");   break;
		}

		//92	CAL跑步机初始化
		case 92:{
			send("AA55E200006E0000001000100070C33C");
			send("AA55E300006E0000001000100071C33C");   break;
		}

		//93	手动模式开始
		case 93:{
			send("AA55E30000060000001000100009C33C"); break;
		}

		//94	手动模式暂停
		case 94:{
			send("AA55E3000007000000100010000AC33C"); break;
		}

		//95	手动模式继续
		case 95:{
			send("AA55E30000040000001000100007C33C"); break;
		}
		//96 	手动模式结束
		case 96:{
			send("AA55E30000050000001000100008C33C"); break;
		}



		}	
	}
    /**
     * 获取信息包子线程
     */
    class getPacket extends Thread
    {
        /**
         * Each pass sleeps 700 ms, then blocks until at least one byte arrives and reads up to 50.
         */
        public void run() {
            // Needed for the Toast in the IOException handler below.
            Looper.prepare();
            try {
                while(tag)
                {
                    Thread.sleep(700);
                    // The loop ends when the treadmill closes the link. A short read fills only
                    // the front of getData, and the rest still holds bytes from an earlier frame,
                    // so the checksum decides whether the data is used.
                    if (reader.read(getData) == -1)
                        break;
                    // A failed check drops the frame, and curMachine keeps its previous readings.
                    if(checkSum())
                    {
                        // These log the raw bytes 12 and 13, before byte2int converts them.
                        Log.v("bytedistance",""+getData[12]);
                        Log.v("bytedistancem",""+getData[13]);
                    	// setDataInt keeps this converted frame after setText has copied it into
                    	// curMachine.
                    	setDataInt = byte2int(getData);
                        setText(setDataInt,curMachine);
                    }
                }
            }  catch (IOException e) {
                // Also reached after disconnect closes the socket, since the next or pending read
                // then throws SocketException.
                Toast.makeText(context, "很抱歉，服务器并没有数据返回", Toast.LENGTH_SHORT).show();
                Log.v("net", "很抱歉，服务器并没有数据返回");
                e.printStackTrace();
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop just as close() would, only sooner.
                e.printStackTrace();
            }
            super.run();
        }
    }


    /**
     * int数组 命令
     */
    int[] setDataInt = new int[50];
    /**
     * Copies converted fields 4 to 20 into nMachine under fixed keys and ignores every other
     * index, so only the first 21 entries of tByte matter. It clears the static curMachine first,
     * and each caller here passes curMachine as nMachine, so each valid frame replaces all earlier
     * readings. Example: raw bytes 0x03 and 0x25 at 12 and 13 arrive here as 3 and 25 and become
     * RUN_DISTANCE_H and RUN_DISTANCE_M.
     */
    public void setText(int[]tByte,Machine nMachine)
    {  	
    	curMachine.clear();
       for(int i=0;i<tByte.length;i++)
       {
    	   switch(i)
    	   {
	    	   case 4: nMachine.setData("WORK_STATE",tByte[i]);	break;
	    	   case 5: nMachine.setData("TIME_MIN",tByte[i]);		break;
	    	   case 6: nMachine.setData("TIME_SEC",tByte[i]);		break;
	    	   case 7: nMachine.setData("SLOPE",tByte[i]);			break;
	    	   case 8: nMachine.setData("HEARTRATE_H",tByte[i]);	break;
	    	   case 9: nMachine.setData("HEARTRATE_M",tByte[i]);	break;
	    	   case 10: nMachine.setData("RUN_SPEED_H",tByte[i]);	break;
	    	   case 11: nMachine.setData("RUN_SPEED_M",tByte[i]);	break;
	    	   case 12: {
                   nMachine.setData("RUN_DISTANCE_H",tByte[i]);
                   Log.v("distanceh", ""+tByte[12]);
                   break;
               }
	    	   case 13: nMachine.setData("RUN_DISTANCE_M",tByte[i]);	break;
	    	   case 14: nMachine.setData("CALORIE_H",tByte[i]);			break;
	    	   case 15: nMachine.setData("CALORIE_M",tByte[i]);			break;
	    	   case 16: nMachine.setData("TEMPERATURE",tByte[i]);		break;
	    	   case 17: nMachine.setData("STEP_COUNT",tByte[i]);		break;
	    	   case 18: nMachine.setData("STEP_COUNT",tByte[i]);		break;
	    	   case 19: nMachine.setData("KEYSTRING",tByte[i]);			break;
	    	   case 20: nMachine.setData("CUR_WORK_STATE",tByte[i]);	break;
    	   }
       }
    }
    /**
     * Static, so screens can read the latest readings without a Tcp reference; it is the same
     * object that each frame clears and refills.
     */
    public static Machine getCurMachine() {
        return curMachine;
    }
    /**
     * 设置context
     * @param context
     */
    public void setContext(Context context)
    {
        // The toasts in run, send, getPacket and disconnect use this context, so set it before
        // start().
        this.context = context;
    }

    /**
     * 数据同步
     * @param b 字节型数组 #
     * @return 接收到包的10进制数据字节型数组
     */
    public int[]byte2int(byte[]b)
    {
    	// The result keeps b's length, and entries outside 2 to 21 stay 0.
    	byte temp_byte[] = new byte[b.length]; 
    	int temp[] = new int[b.length];
    	for(int t=2;t<=21;t++)
    	{
            // Treats each byte as two decimal digits, high nibble times ten plus low nibble, so
            // 0x45 becomes 45. The high nibble is already 0 to 15, so Math.abs leaves it
            // unchanged, and a nibble above 9 is still added, so 0x1A becomes 20.
            temp_byte[t] = (byte) (((b[t] & 0xf0) >> 4));
            temp[t] = Math.abs(temp_byte[t]) *10;
            temp_byte[t] = (byte) (b[t] & 0x0f);
            temp[t] += temp_byte[t];
    	}
    	return temp;
    }
    /**
     * Des:将两个ASCII字符合成一个字节；
     * 如："EF"--> 0xEF 
     * @param src0 byte
     * @param src1 byte
     * @return byte
     */
    public static byte uniteBytes(byte src0, byte src1) 
    { 
    	// Byte.decode reads one hex digit as 0 to 15, and a non-hex character throws
    	// NumberFormatException.
    	byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue(); 
    	// The shift puts the first digit in the high nibble: for "EF", 14 becomes 0xE0, which as a
    	// byte is -32.
    	_b0 = (byte)(_b0 << 4); 
    	byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue(); 
    	// The low nibble of _b0 is zero after the shift, so XOR acts as OR: 0xE0 ^ 0x0F gives
    	// 0xEF.
    	byte ret = (byte)(_b0 ^ _b1); 
    	return ret; 
    }

    /**
     * Des:将16进制的字符串转换为字节数组
     * @param src String
     * @return byte[]
     */
    public static byte[] HexString2Bytes(String src)
    {
    	// Two hex characters make one byte, so a 32-character command gives 16 bytes.
    	byte[] ret = new byte[src.length()/2]; 
    	// Hex digits are ASCII, so each character becomes one byte and tmp lines up with src index
    	// for index.
    	byte[] tmp = src.getBytes(); 
    	// An odd length drops the last character, since the count rounds down.
    	for(int i=0; i<src.length()/2; i++){ 
    		ret[i] = uniteBytes(tmp[i*2], tmp[i*2+1]); 
    	}
    	return ret; 
    }
    /**
     * 断开连接
     */
    public void disconnect()
    {
        try {
            // Sends the index-1 commands while the socket is still open, since writing after
            // close() would fail.
            judge(1);
            // Closing does not clear tag; the reader loop ends through the IOException its read
            // then throws.
            socket.close();
            Toast.makeText(context, "成功断开连接", Toast.LENGTH_SHORT).show();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置IP
     */
    public void setIP(String cip)
    {
        // Takes effect only for a connect that starts after this call.
        ipString = cip;
    }
    /**
     * 验证效验码是否正确
     */
    public boolean checkSum()
    {
    	// Summed in a byte, so it wraps modulo 256: if bytes 2 to 21 add up to 300, t ends as 44,
    	// and getData[22] must hold 44 for the frame to pass.
    	byte t =0;
        for(int i=2;i<=21;i++)
        {
        	t += getData[i];
        }
        return (t == getData[22]);
    }
}
