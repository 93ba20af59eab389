/*
 * Serializes SmartLink protocol messages into a per-thread byte list, one whole packet per call.
 * Each public package method first computes the body length with the check*Size helpers and passes
 * it to initHeader, which clears the buffer and writes the fixed header. The method then appends
 * the body with the matching add*Array helpers, so each check/add pair must count exactly the
 * bytes the other writes. The size checks for song and playlist values also store computed lengths
 * on those value objects, and the writers later read them back. Callers build a packet and then
 * fetch it with getBasePacket; the per-thread isServer flag changes how action values are written.
 */
package com.zalvira.music.smartlink.protocol;

import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.common.ByteTools;
import com.zalvira.music.smartlink.common.UserMessage;
import com.zalvira.music.smartlink.common.XmlParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * All members are static and the only state is the two thread-local values below, so the class is
 * used without instances.
 */
public class ProtocolPackage {
	
	/**
	 * One buffer per thread (a device that controls itself builds its controller's and its
	 * server's packets side by side). Every package* call clears it in initHeader and rebuilds one
	 * whole packet, so read it with getBasePacket before building the next one on that thread.
	 */
	private static final ThreadLocal<LinkedList<Byte>> BasePacket = new ThreadLocal<LinkedList<Byte>>() {
		@Override
		protected LinkedList<Byte> initialValue() {
			return new LinkedList<Byte>();
		}
	};
	/**
	 * Per thread as well. Also decides whether actions whose direction is not 1 carry a value
	 * block. checkActionListSize and addActionListArray both read it, so it must not change
	 * between measuring and writing one packet.
	 */
	private static final ThreadLocal<Boolean> isServer = new ThreadLocal<Boolean>() {//当前客户端是否是服务器端
		@Override
		protected Boolean initialValue() {
			// Defaults to true, so a thread that never calls setIsServer writes a value block for
			// every action whose direction is not 1.
			return true;
		}
	};
	
	public static void setIsServer(boolean isServer) {
		// Only the calling thread's flag changes; set it before the package call whose action
		// lists it should shape.
		ProtocolPackage.isServer.set(isServer);
	}

	public static byte[] getBasePacket() {
		synchronized (BasePacket.get()) {//对BasePacket加锁
			// Copies the calling thread's packet into a new array without draining the list, so
			// repeated calls return the same bytes until the next package call on this thread;
			// before any package call it returns an empty array.
			byte[] sendPacket = new byte[BasePacket.get().size()];
			int i = 0;
			for (Byte b : BasePacket.get()) {
				sendPacket[i] = b;
				i++;
			}
			return sendPacket;
		}
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x01 广播数据包，服务器的类型、地址和名称 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageBroadcast(boolean isReg, Address address){
		// Delegates with the address's type, address text and name, dereferencing address, so it
		// must be non-null.
		packageBroadcast(isReg, address.getType(), address.getAddress(), address.getName());
	}
	
	public static void packageBroadcast(boolean isReg, int serverType, String serverAdress, String serverName){
		try {
			// Both strings are encoded before initHeader so their lengths are known for the
			// header; each length goes out as a single byte, so each encoded string must stay
			// under 256 bytes for its length byte to be exact.
			byte[] encoding1 = serverAdress.getBytes("UTF-8");//以UTF-8编码得到字节数组
			byte[] encoding2 = serverName.getBytes("UTF-8");
			
			// 7 = three bytes for the type field (tag, length 1, value) plus a tag and a length
			// byte for each string. Example: address "a.b" (3 bytes) and name "hi" (2 bytes) give
			// a body of 7 + 3 + 2 = 12 bytes.
			initHeader((byte)1, isReg, 7 + encoding1.length + encoding2.length);
				
			BasePacket.get().offer((byte)3);//服务器类型描述
			BasePacket.get().offer((byte)1);//服务器类型长度
			// serverType is narrowed to one byte, so only its low eight bits are sent.
			BasePacket.get().offer((byte)serverType);
				
			BasePacket.get().offer((byte)2);//服务器地址描述
			BasePacket.get().offer((byte)encoding1.length);
			addByteArray(encoding1);
			
			BasePacket.get().offer((byte)2);//服务器名称描述
			BasePacket.get().offer((byte)encoding2.length);
			addByteArray(encoding2);
				
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice; if it were, initHeader would not yet have run and the buffer would keep
			// its previous packet.
			e.printStackTrace();
		} 
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x02 建立连接包 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageConnect(boolean isReg){
		// Header only, with body length 0, so the packet is 13 bytes: 2 magic, type, flag, a
		// four-byte length of 5, the type again and a four-byte length of 0.
		initHeader((byte)2, isReg, 0);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x03 安全认证包 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageAuthenticate(boolean isReg){
		initHeader((byte)3, isReg, 0);
	}
	
	//****************************************************************************************************************************************
	//------------------------------------------- 0x04 重新认证包，发送用户的账号密码 -------------------------------------------
	//****************************************************************************************************************************************
	public static void packageReAuthenticate(boolean isReg, UserMessage userMessage){
		// Delegates with the account and password taken from userMessage.
		packageReAuthenticate(isReg, userMessage.getAccount(), userMessage.getPassword());
	}
	
	public static void packageReAuthenticate(boolean isReg, String account, String password){
		try {
			byte[] encoding1 = account.getBytes("UTF-8");//以UTF-8编码得到字节数组
			byte[] encoding2 = password.getBytes("UTF-8");
			
			// 4 = a tag and a one-byte length for each of account and password. Example: account
			// "bob" and password "pw12" give a body of 4 + 3 + 4 = 11 bytes.
			initHeader((byte)4, isReg, 4 + encoding1.length + encoding2.length);
				
			BasePacket.get().offer((byte)2);//账号描述
			BasePacket.get().offer((byte)encoding1.length);
			addByteArray(encoding1);
			
			BasePacket.get().offer((byte)2);//密码描述
			BasePacket.get().offer((byte)encoding2.length);
			addByteArray(encoding2);
				
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x05 建立连接成功包 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageConnectSuccess(boolean isReg){
		initHeader((byte)5, isReg, 0);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x06 建立拒绝连接包 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageConnectReject(boolean isReg){
		initHeader((byte)6, isReg, 0);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x07 获取服务列表请求包，用于获取已经注册的服务类型列表 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageGetServiceList(boolean isReg){
		initHeader((byte)7, isReg, 0);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x08 服务列表回复包，返回服务列表，若无服务则服务个数为0 -------------------------------------------
	//******************************************************************************************************************************************
	public static List<SmartLinkService> packageRetServiceList(boolean isReg, String XMLString){
		// Stays null if parsing fails, and then no packet is built: the buffer keeps whatever the
		// last package call on this thread left in it.
		List<SmartLinkService> serviceList = null;
		try {
			// Parses the XML into services and builds the 0x08 reply from them; the parsed list is
			// returned so the caller can reuse it.
			serviceList =  XmlParser.parser2ServiceList(XmlParser.getXmlDocument(XMLString));
			packageRetServiceList(isReg, serviceList);
			
		} catch (DocumentException e) {
			e.printStackTrace();
			System.out.println("Analysis file error!");
		}
		return serviceList;
	}
	
	/**
	 * @param isReg 是否为请求
	 * @param list 服务列表
	 */
	public static void packageRetServiceList(boolean isReg, List<SmartLinkService> list){
		// Body is one count byte plus, per service, its ID, a name-length byte and the UTF-8 name.
		// The count is a single byte, so the list must stay within 255 entries for it to be exact.
		initHeader((byte)8, isReg, 1 + checkServiceListSize(list));
		BasePacket.get().offer((byte)list.size());//服务列表个数
		addServiceListArray(list);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x09 获取服务的具体请求包，通过传入服务，可以指定获得具体的某个服务 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageGetActionList(boolean isReg, SmartLinkService service){
		// A single-entry list reuses the service-list writer, but unlike 0x08 no count byte
		// precedes it, so the body is just the ID, name length and name.
		List<SmartLinkService> list = new ArrayList<SmartLinkService>();
		list.add(service);
		initHeader((byte)9, isReg, checkServiceListSize(list));
		addServiceListArray(list);
	}
	
	/**
	 * 返回动作列表
	 */
	public static List<SmartLinkAction> packageRetActionList(boolean isReg, SmartLinkService service, String XMLString){
		List<SmartLinkAction> actionList = null;
		try {
			actionList = XmlParser.parser2ActionList(XmlParser.getXmlDocument(XMLString));
			packageRetActionList(isReg, service, actionList);
			
		} catch (DocumentException e) {
			e.printStackTrace();
			System.out.println("Analysis file error!");
		} 
		return actionList;
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0A 获取服务的具体回复包，回复某个服务的动作列表 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageRetActionList(boolean isReg, SmartLinkService service, List<SmartLinkAction> actionList){
		// Delegates with the service's ID; the service object itself is not written.
		packageRetActionList(isReg, service.getID(), actionList);
	}
	
	public static void packageRetActionList(boolean isReg, byte[] id, List<SmartLinkAction> actionList){
		// 3 covers the service ID and the count byte, since the size helpers treat an ID as two
		// bytes. Example: one action named "vol" with direction 1 and no params adds 4 + 3 + 1 =
		// 8, so the body is 11 bytes.
		initHeader((byte)10, isReg, 3 + checkActionListSize(actionList));
		addByteArray(id);//编码，即服务的ID
		BasePacket.get().offer((byte)actionList.size());//动作列表个数
		addActionListArray(actionList);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0B 获取服务公共变量请求包，通过服务的ID，可以指定获得具体的某个服务的公共变量的设置情况 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageGetServiceVariable(boolean isReg, SmartLinkService service){	
		packageGetServiceVariable(isReg, service.getID());
	}
	
	public static void packageGetServiceVariable(boolean isReg, byte[] id){
		// 3 = the service ID plus one count byte, which is always written as 0 here.
		initHeader((byte)11, isReg, 3);
		addByteArray(id);
		BasePacket.get().offer((byte)0);//变量的数量
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0C 服务公共变量回复包，回复某个服务的读、写、通知状态 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageRetServiceVariable(boolean isReg, SmartLinkService service){	
		packageRetServiceVariable(isReg, service.getID(), service.getIsRead(), service.getIsWrite(), service.getIsNotify());
	}
	
	public static void packageRetServiceVariable(boolean isReg, SmartLinkService service, boolean isRead, boolean isWrite, boolean isNotify){	
		packageRetServiceVariable(isReg, service.getID(), isRead, isWrite, isNotify);
	}
	
	public static void packageRetServiceVariable(boolean isReg, byte[] id, boolean isRead, boolean isWrite, boolean isNotify){
		// 3 = the service ID plus one byte holding the read/write/notify bits from
		// initVariableState.
		initHeader((byte)12, isReg, 3);
		addByteArray(id);//编码，即服务的ID
		BasePacket.get().offer(initVariableState(isRead, isWrite, isNotify));//变量的读写通知状态
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0D 读取变量请求包，发送从机读变量请求的动作 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageRead(boolean isReg, SmartLinkService service, SmartLinkAction action){
		packageRead(isReg, service.getID(), action);
	}
	
	/**
	 * 读的时候不能带Value
	 */
	public static void packageRead(boolean isReg, byte[] id, SmartLinkAction action){
		action.resetValue();//每次读取前都需要先进行数据的初始化
		List<SmartLinkAction> actionList = new ArrayList<SmartLinkAction>();
		actionList.add(action);
		packageRead(isReg, id, actionList);
	}
	
	private static void packageRead(boolean isReg, byte[] id, List<SmartLinkAction> actionList){
		// Same layout as the 0x0A body but without its count byte: the 2 covers only the service
		// ID, followed by the single action entry.
		initHeader((byte)13, isReg, 2 + checkActionListSize(actionList));
		addByteArray(id);//编码，即服务的ID
		addActionListArray(actionList);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0E 读变量回复包，填入读回来的数据 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageRetRead(boolean isReg, SmartLinkService service, SmartLinkAction action){
		packageRetRead(isReg, service.getID(), action);
	}
	
	public static void packageRetRead(boolean isReg, byte[] id, SmartLinkAction action){
		List<SmartLinkAction> actionList = new ArrayList<SmartLinkAction>();
		actionList.add(action);
		packageRetRead(isReg, id, actionList);
	}
	
	private static void packageRetRead(boolean isReg, byte[] id, List<SmartLinkAction> actionList){
		// Same body shape as 0x0D, but the action keeps its value, so for an action whose
		// direction is not 1 the read result travels in its value block only when isServer is true
		// on this thread.
		initHeader((byte)14, isReg, 2 + checkActionListSize(actionList));
		addByteArray(id);//编码，即服务的ID
		addActionListArray(actionList);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x0F 写变量请求包，发送从机写变量请求的动作 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageWrite(boolean isReg, SmartLinkService service, SmartLinkAction action){
		packageWrite(isReg, service.getID(), action);
	}
	
	/**
	 * 写的时候需要带Value
	 */
	public static void packageWrite(boolean isReg, byte[] id, SmartLinkAction action){
		// Unlike packageRead, the action's value is not reset, so a set value is written into the
		// entry whenever its direction and the isServer flag allow a value block.
		List<SmartLinkAction> actionList = new ArrayList<SmartLinkAction>();
		actionList.add(action);
		packageWrite(isReg, id, actionList);
	}
	
	private static void packageWrite(boolean isReg, byte[] id, List<SmartLinkAction> actionList){
		initHeader((byte)15, isReg, 2 + checkActionListSize(actionList));
		addByteArray(id);//编码，即服务的ID
		addActionListArray(actionList);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x10 写变量回复包 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageRetWrite(boolean isReg, SmartLinkService service, SmartLinkAction action){
		packageRetWrite(isReg, service.getID(), action);
	}
	
	public static void packageRetWrite(boolean isReg, byte[] id, SmartLinkAction action){
		List<SmartLinkAction> actionList = new ArrayList<SmartLinkAction>();
		actionList.add(action);
		packageRetWrite(isReg, id, actionList);
	}
	
	private static void packageRetWrite(boolean isReg, byte[] id, List<SmartLinkAction> actionList){
		// Mirrors the 0x0F layout, with type 16.
		initHeader((byte)16, isReg, 2 + checkActionListSize(actionList));
		addByteArray(id);//编码，即服务的ID
		addActionListArray(actionList);
	}
	
	//******************************************************************************************************************************************
	//------------------------------------------- 0x11 设置通知请求包，通过传入服务，设置服务中所需要进行通知的变量集合 -------------------------------------------
	//******************************************************************************************************************************************
	public static void packageSetNotify(boolean isReg, SmartLinkService service){
		// Only the service's action list is sent; the service ID is not part of this packet.
		packageSetNotify(isReg, service.getActionList());
	}
	
	  private static void packageSetNotify(boolean isReg, List<SmartLinkAction> actionList) {
		    // Length and count both treat the list as holding exactly one action with int ID 4367,
		    // which the loop skips, and count each remaining ID as two bytes. Example: four
		    // actions, one of them 4367, give a count of 3 and a body of 1 + 2*3 = 7.
		    initHeader((byte)17, isReg, 
		      1 + 2 * (actionList.size() - 1));
		    BasePacket.get().offer((byte)(actionList.size() - 1));//注册的数量，不计ID为4367的动作
		    for (SmartLinkAction a : actionList)
		    {
		      // Skipped here to match the minus one in the count and length above.
		      if (a.getIntID() == 4367)
		        continue;
		      addByteArray(a.getID());
		    }
	    }
	  
	//******************************************************************************************************************************************
	//------------------------------------------- 0x12 通知回复包，回复通知值的变化，只回复一个通知值 -------------------------------------------
	//******************************************************************************************************************************************

	  public static void packageRetNotify(boolean isReg, SmartLinkAction returnAction) {
		    // Body is the action ID (counted as 2) followed by one value block; the size call also
		    // stores the list lengths that the writer needs for types 6 and 7, so it must come
		    // first.
		    initHeader((byte)18, isReg, 
		      2 + checkDataTypeSize(returnAction));
		    addByteArray(returnAction.getID());//编码
		    addDataTypeArray(returnAction);
		  }
	  
	//******************************************************************************************************************************************
	//------------------------------------------- 0x13 断开从机和主机的连接 -------------------------------------------
	//******************************************************************************************************************************************	  
	public static void packageDisConnect(boolean isReg){
		initHeader((byte)19, isReg, 0);
	}
	
	/**
	 * Must be the first write of every packet. The 5 counts the repeated type byte plus the
	 * four-byte body length, so the outer length covers everything after itself. Example: a
	 * 12-byte body gives an outer length of 17 and a 25-byte packet.
	 */
	private static void initHeader(byte protoclType, boolean transferType, int length) {
		BasePacket.get().clear();
		addMagicCode();

		BasePacket.get().offer(protoclType);
		BasePacket.get().offer(initTransferType(transferType));//主要用于标记是否为请求还是应答的

		addByteArray(ByteTools.long2FourBytes(5 + length));//开头到结尾的长度
		// This second copy of the type begins the span that the outer length counts.
		BasePacket.get().offer(protoclType);
		addByteArray(ByteTools.long2FourBytes(length));//命令的长度
	}
	  
	private static void addMagicCode() {
		BasePacket.get().offer(UniversalProtocol.MagicCode[0]);
		BasePacket.get().offer(UniversalProtocol.MagicCode[1]);
	}

	private static byte initTransferType(boolean isReg) {
		if (isReg) {
			return (byte)1;
		}
		return (byte)0;
	}

	/**
	 * Appends bytes in array order; the array must be non-null.
	 */
	private static void addByteArray(byte[] array) {
		for (int i = 0; i < array.length; i++) {
			BasePacket.get().offer(array[i]);
		}
	}

	// 读=1、写=2、通知=4 按位组合
	private static byte initVariableState(boolean isRead, boolean isWrite, boolean isNotify) {
		// Bits combine independently. Example: isRead and isNotify true, isWrite false gives 1 | 4
		// = 5.
		byte result = 0;
		if(isRead){
			result = 1;
		}
		if(isWrite){
			result |= 2;
		}
		if(isNotify){
			result |= 4;
		}
		return result;
	}


	// 服务列表基点长度
	private static int checkServiceListSize(List<SmartLinkService> list) {
		// Per service, 3 covers the two-byte ID and the name-length byte, plus the UTF-8 name;
		// this must match addServiceListArray byte for byte.
		int result = 0;
		for (int i = 0; i < list.size(); i++) {
			result += 3;
			try {
				result += list.get(i).getName().getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static void addServiceListArray(List<SmartLinkService> list) {
		for (int i = 0; i < list.size(); i++) {
			// Writes the ID as given; the 3 in the size count only holds if the ID is two bytes
			// long.
			addByteArray(list.get(i).getID());
			try {
				byte[] encoding = list.get(i).getName().getBytes("UTF-8");//以UTF-8编码得到字节数组
				BasePacket.get().offer((byte)encoding.length);
				addByteArray(encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	// 动作列表基点长度
	private static int checkActionListSize(List<SmartLinkAction> list) {
		// Per action, 4 covers the ID, name-length byte and direction byte, plus the name. After
		// that comes either a param count and params (direction 1) or, on server threads only, a
		// value block. This mirrors addActionListArray branch for branch.
		int result = 0;
		for (int i = 0; i < list.size(); i++) {
			result += 4;
			try {
				result += list.get(i).getName().getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Direction 1 carries a parameter list; the extra 1 is the param count byte, which is
			// written as 0 when the list is null.
			if(list.get(i).getDirection() == 1){
				result += 1;
				result += checkParamListSize(list.get(i).getParamList());
			}else if(isServer.get()){
				result += checkDataTypeSize(list.get(i));
			}
		}
		return result;
	}

	private static void addActionListArray(List<SmartLinkAction> list) {
		for (int i = 0; i < list.size(); i++) {
			addByteArray(list.get(i).getID());
			try {
				byte[] encoding = list.get(i).getName().getBytes("UTF-8");//以UTF-8编码得到字节数组
				BasePacket.get().offer((byte)encoding.length);
				addByteArray(encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Direction goes out as one byte after the name and before any param list or value.
			BasePacket.get().offer((byte)list.get(i).getDirection());
			if(list.get(i).getDirection() == 1){
				List<SmartLinkParam> paramList = list.get(i).getParamList();
				// A null list still writes a zero count, matching the 1 that checkActionListSize
				// adds.
				if(paramList == null){
					BasePacket.get().offer((byte)0);
				}else{
					BasePacket.get().offer((byte)paramList.size());
					addParamListArray(paramList);
				}
			}else if(isServer.get()){
				addDataTypeArray(list.get(i));
			}
		}
	}

	// 参数列表基点长度
	private static int checkParamListSize(List<SmartLinkParam> list) {
		// Each param counts a name-length byte, the name and its value block; a null list counts 0
		// bytes, and addParamListArray writes nothing for it.
		int result = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				result += 1;
				try {
					result += list.get(i).getName().getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				result += checkDataTypeSize(list.get(i));
			}
		}
		return result;
	}

	private static void addParamListArray(List<SmartLinkParam> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				try {
					byte[] encoding = list.get(i).getName().getBytes("UTF-8");//以UTF-8编码得到字节数组
					BasePacket.get().offer((byte)encoding.length);
					addByteArray(encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				addDataTypeArray(list.get(i));
			}
		}
	}
	
	//数据类型长度，该类型是Action中的
	private static int checkDataTypeSize(SmartLinkAction action) {
		// Returns the full size of a value block, including its leading type byte. Unset values
		// still carry the type and an empty length field: 5 bytes for types with a four-byte
		// length (1, 6, 7) and 2 bytes for types with a one-byte length (2 to 5).
		int type = action.getReturnType();
		switch (type) {
		case 1://字节数组
			if (action.getIsSetValue()) {
				// Type byte, four-byte length, then the bytes; for example, a 10-byte array gives
				// 15.
				return 2+3+action.getByteArrayValue().length;//类型1字节、长度4字节、数组长度
			}
			return 5;//未设置值时仍有类型和长度
		case 2://字符串
			if (action.getIsSetValue()) {
				try {
					// Type byte, one-byte length, then the UTF-8 bytes; for example, "hello" gives
					// 7.
					return 2 + action.getStringValue().getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return 2;
			}
			return 2;
		case 3://1字节整数
			if (action.getIsSetValue()) {
				// Type, a length byte of 1 and the value byte; types 4 and 5 follow the same
				// pattern with 2 and 4 value bytes.
				return 3;
			}
			return 2;
		case 4://2字节整数
			if (action.getIsSetValue()) {
				return 4;
			}
			return 2;
		case 5://4字节整数
			if (action.getIsSetValue()) {
				return 6;
			}
			return 2;
		case 6://歌曲列表
			if (action.getIsSetValue()) {
				// Also stores the computed length on the song list, which addDataTypeArray later
				// writes as the four-byte length, so this must run before the writer.
				int songListLen = checkSongListSize(action.getSongListValue());
				action.getSongListValue().setByteArrayLen(songListLen);//歌曲列表赋值
				return songListLen+5;//类型1字节、长度4字节、列表长度
			}
			return 5;
		case 7://歌单列表
			if (action.getIsSetValue()) {
				// A missing or empty playlist set still costs 6: the type byte, the four-byte
				// length and a zero count byte, exactly as addDataTypeArray writes it.
				if(action.getPlaylistValue() == null || action.getPlaylistValue().getPlaylists() == null || action.getPlaylistValue().getPlaylists().size() == 0){
					return 6;//有歌单，但没有设置Playlists,也得赋值一个长度
				}
				int playlistLen = 0;
				int len = 5;
				// Each playlist adds a length byte and its UTF-8 bytes to both running totals; len
				// starts at 5 for the type byte and the length field.
				for(String playlist : action.getPlaylistValue().getPlaylists()){
					playlistLen++;
					len++;
					try {
						byte[] encoding = playlist.getBytes("UTF-8");//以UTF-8编码得到字节数组
						len+=encoding.length;
						playlistLen+=encoding.length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The stored length is the playlist bytes plus the count byte, the value the
				// writer puts in the four-byte length field. Example: playlists "ab" and "c" give
				// playlistLen 5, a stored length of 6 and an 11-byte block.
				action.getPlaylistValue().setLength(playlistLen+1);//歌单列表长度赋值
				return len+1;//类型、长度、个数及各歌单
			}
			return 5;
		default:
			break;
		}
		return 0;
	}
	
	//该类型是Action中的
	private static void addDataTypeArray(SmartLinkAction action){
		int type = action.getReturnType();
		// The type byte is written first for every type, before any length or value.
		BasePacket.get().offer((byte)type);
		switch (type) {
		case 1://字节数组
			if (action.getIsSetValue()) {
				// Four-byte length, then the raw bytes.
				addByteArray(ByteTools.long2FourBytes(action.getByteArrayValue().length));//值长度
				addByteArray(action.getByteArrayValue());//值
			}else{
				addByteArray(ByteTools.long2FourBytes(0));//无数据长度
			}
			break;
		case 2://字符串
			if (action.getIsSetValue()) {
				try {
					byte[] encoding = action.getStringValue().getBytes("UTF-8");//以UTF-8编码得到字节数组
					int byteLen = encoding.length;
					// The length is one byte, so the encoded string must stay under 256 bytes to
					// be read back whole.
					BasePacket.get().offer((byte)byteLen);//字节长度
					addByteArray(encoding);//值
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
			}else{
				BasePacket.get().offer((byte)0);//无值对应的字节长度
			}
			break;
		case 3://1字节整数
			if (action.getIsSetValue()) {
				// The length byte 1 precedes the value, and only the low eight bits of the int are
				// sent.
				BasePacket.get().offer((byte)0x01);
				BasePacket.get().offer((byte)action.getIntValue());
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}
			break;
		case 4://2字节整数
			if (action.getIsSetValue()) {
				BasePacket.get().offer((byte)0x02);
				// Length marker 2, then the value as the two bytes from int2TwoBytes.
				addByteArray(ByteTools.int2TwoBytes(action.getIntValue()));//字节数
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}		
			break;
		case 5://4字节整数
			if (action.getIsSetValue()) {
				BasePacket.get().offer((byte)0x04);
				// Length marker 4, then the four bytes from long2FourBytes.
				addByteArray(ByteTools.long2FourBytes(action.getLongValue()));//字节数
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}		
			break;
		case 6://歌曲列表
			if (action.getIsSetValue()) {
				// Relies on the length that checkDataTypeSize stored on this song list; writing
				// without that check first would send a stale length.
				addByteArray(ByteTools.long2FourBytes(action.getSongListValue().getByteArrayLen()));//歌曲列表长度
				addSongListArray(action.getSongListValue());//歌曲列表
			}else{
				addByteArray(ByteTools.long2FourBytes(0));//无数据长度
			}
			break;
		case 7://歌单列表

			if (action.isSetValue) {
				// Missing or empty playlists are written as length 1 followed by a zero count,
				// matching the 6 from the size check.
				if(action.getPlaylistValue() == null || action.getPlaylistValue().getPlaylists() == null || action.getPlaylistValue().getPlaylists().size() == 0){
					addByteArray(ByteTools.long2FourBytes(1));//列表长度
					BasePacket.get().add((byte)0);
				}else{
					// Uses the length stored by checkDataTypeSize; the count byte follows it, then
					// a length byte and the UTF-8 bytes for each playlist.
					addByteArray(ByteTools.long2FourBytes(action.getPlaylistValue().getLength()));//列表长度
					BasePacket.get().add((byte)(action.getPlaylistValue().getPlaylists().size()));
					for(String playlist : action.getPlaylistValue().getPlaylists()){
						try {
							byte[] encoding = playlist.getBytes("UTF-8");//以UTF-8编码得到字节数组
							BasePacket.get().add((byte)encoding.length);
							addByteArray(encoding);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}	
					}
				}	
			}else{
				addByteArray(ByteTools.long2FourBytes(0));//无数据长度
			}
			break;
		default:
			break;
		}
	}
	
	//数据类型是参数    Param
	private static int checkDataTypeSize(SmartLinkParam param) {
		// Uses the same sizes as the action version for types 1 to 6; there is no playlist case
		// for params.
		int type = param.getType();
		switch (type) {
		case 1://字节数组
			if (param.getIsSetValue()) {
				return 2+3+param.getByteArrayValue().length;//类型1字节、长度4字节、数组长度
			}
			return 5;
		case 2://字符串
			if (param.getIsSetValue()) {
				try {
					return 2 + param.getStringValue().getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return 2;
			}
			return 2;
		case 3://1字节整数
			if (param.getIsSetValue()) {
				return 3;
			}
			return 2;
		case 4://2字节整数
			if (param.getIsSetValue()) {
				return 4;
			}
			return 2;
		case 5://4字节整数
			if (param.getIsSetValue()) {
				return 6;
			}
			return 2;
		case 6://歌曲列表
			if (param.getIsSetValue()) {
				int songListLen = checkSongListSize(param.getSongListValue());
				// Stores the length for the param writer, as the action version does.
				param.getSongListValue().setByteArrayLen(songListLen);//歌曲列表赋值
				return songListLen+5;//类型1字节、长度4字节、列表长度
			}
			return 5;
		default:
			break;
		}
		return 0;
	}
	
	//数据类型是参数
	private static void addDataTypeArray(SmartLinkParam param){
		int type = param.getType();
		// Mirrors the action writer for types 1 to 6, with the type byte always written first.
		BasePacket.get().offer((byte)type);
		switch (type) {
		case 1://字节数组
			if (param.getIsSetValue()) {
				addByteArray(ByteTools.long2FourBytes(param.getByteArrayValue().length));//值长度
				addByteArray(param.getByteArrayValue());//值
			}else{
				addByteArray(ByteTools.long2FourBytes(0));//无数据长度
			}
			break;
		case 2://字符串
			if (param.getIsSetValue()) {
				try {
					byte[] encoding = param.getStringValue().getBytes("UTF-8");//以UTF-8编码得到字节数组
					int byteLen = encoding.length;
					BasePacket.get().offer((byte)byteLen);//字节长度
					addByteArray(encoding);//值
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
			}else{
				BasePacket.get().offer((byte)0);//无值对应的字节长度
			}
			break;
		case 3://1字节整数
			if (param.getIsSetValue()) {
				BasePacket.get().offer((byte)0x01);
				BasePacket.get().offer((byte)param.getIntValue());
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}
			break;
		case 4://2字节整数
			if (param.getIsSetValue()) {
				BasePacket.get().offer((byte)0x02);
				addByteArray(ByteTools.int2TwoBytes(param.getIntValue()));//字节数
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}		
			break;
		case 5://4字节整数
			if (param.getIsSetValue()) {
				BasePacket.get().offer((byte)0x04);
				addByteArray(ByteTools.long2FourBytes(param.getLongValue()));//字节数
			}else{
				BasePacket.get().offer((byte)0);//无数据长度
			}		
			break;
		case 6://歌曲列表
			if (param.getIsSetValue()) {
				addByteArray(ByteTools.long2FourBytes(param.getSongListValue().getByteArrayLen()));//歌曲列表长度
				addSongListArray(param.getSongListValue());//歌曲列表
			}else{
				addByteArray(ByteTools.long2FourBytes(0));//无数据长度
			}
			break;
		default:
			break;
		}
	}
	
	//歌曲列表总长度结算
	private static int checkSongListSize(SmartLinkSongList songList){
		// Starts at 2 for the two-byte song count; a null or empty list is just those 2 bytes,
		// matching the zero count that addSongListArray writes.
		int result = 2;//长度本身就需要两个字节
		if(songList.getSongList() == null || songList.getSongList().size() == 0){
			return result;
		}
		for(BriefSongInfo songInfo : songList.getSongList()){
			// A throwaway param per song lets the five fields be sized by the param rules, in the
			// same order addSongListArray writes them. With every field counted as set, a song
			// whose name is 5 UTF-8 bytes and whose singer is 4 adds 4 + 7 + 6 + 6 + 3 = 26.
			SmartLinkParam param = new SmartLinkParam();
			param.setType(4);
			param.setIntValue(songInfo.getSerialNumber());
			result += checkDataTypeSize(param);
			
			param.setType(2);
			param.setStringValue(songInfo.getSongName());
			result += checkDataTypeSize(param);
			
			param.setType(2);
			param.setStringValue(songInfo.getSinger());
			result += checkDataTypeSize(param);
			
			param.setType(5);
			param.setLongValue(songInfo.getDuration());
			result += checkDataTypeSize(param);
			
			param.setType(3);
			param.setIntValue(songInfo.getTone());
			result += checkDataTypeSize(param);
		}
		return result;
	}
	
	//歌曲列表内容赋值
	private static void addSongListArray(SmartLinkSongList songList) {
		// Null or empty lists write only a two-byte count of 0.
		if(songList.getSongList() == null || songList.getSongList().size() == 0){
			addByteArray(ByteTools.int2TwoBytes(0));
			return;
		}
		// The count goes out as two bytes, then for each song the serial number, name, singer,
		// duration and tone as typed blocks, the same sequence checkSongListSize measures.
		addByteArray(ByteTools.int2TwoBytes(songList.getSongList().size()));//歌曲数量
		for(BriefSongInfo songInfo : songList.getSongList()){
			// One param object serves all five fields and is retyped before each write, so the
			// order of set and write calls must stay paired.
			SmartLinkParam param = new SmartLinkParam();
			param.setType(4);
			param.setIntValue(songInfo.getSerialNumber());
			addDataTypeArray(param);

			param.setType(2);
			param.setStringValue(songInfo.getSongName());
			addDataTypeArray(param);
			
			param.setType(2);
			param.setStringValue(songInfo.getSinger());
			addDataTypeArray(param);
			
			param.setType(5);
			param.setLongValue(songInfo.getDuration());
			addDataTypeArray(param);

			param.setType(3);
			param.setIntValue(songInfo.getTone());
			addDataTypeArray(param);
		}
	}
}
