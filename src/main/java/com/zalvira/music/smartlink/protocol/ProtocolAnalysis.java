/*
 * Parses the binary packets of a service-and-action protocol. Each packet is checked in two header
 * stages, then the analysis method for its type decodes the payload into Address, UserMessage or
 * service, action and param objects. checkBaseHeader must run first on a thread: it stores the
 * type and length that checkSecondHeader compares against, and the getters then read those
 * results. This state lives in a per-thread record, so parsers on different threads do not see
 * each other's packets. Payload decoders keep no state and walk a cursor through length-prefixed
 * fields, returning null when a fixed tag, count or direction does not match; typed values share
 * one encoding, and song lists go through one shared decoder.
 */
package com.zalvira.music.smartlink.protocol;

import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.common.ByteTools;
import com.zalvira.music.smartlink.common.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolAnalysis
{
	/**
	 * Return codes of checkBaseHeader. Normal means the buffer is exactly 8 bytes plus the
	 * declared payload length, Longer and Shorter mean it holds more or fewer bytes than that, and
	 * Error means a malformed header; checkSecondHeader returns only Normal or Error.
	 */
	public final static int PacketLen_Normal = 0;
	public final static int PacketLen_Error = 1;
	public final static int PacketLen_Longer = 2;
	public final static int PacketLen_Shorter = 3;

	/**
	 * The packet that each thread checked last: a device that controls itself parses its
	 * controller's and its server's packets side by side, each on its own thread.
	 */
	private static class Parsed {
		/**
		 * checkBaseHeader sets protocolType, transferType, baseDataLen and baseData, and
		 * checkSecondHeader sets secondDataLen and secondData; all start at zero or null, which is
		 * also what reset restores.
		 */
		int protocolType = 0;
		int transferType = 0;
		int baseDataLen = 0;
		int secondDataLen = 0;
		byte[] baseData = null;
		byte[] secondData = null;
	}
	/**
	 * initialValue gives each thread its own Parsed on its first get, so a header check and the
	 * getters that read its result must be called on the same thread.
	 */
	private static final ThreadLocal<Parsed> parsed = new ThreadLocal<Parsed>() {
		@Override
		protected Parsed initialValue() {
			return new Parsed();
		}
	};

	/**
	 * Header layout is two fixed marker bytes, a type byte in 1..19, a transfer type byte, then a
	 * four-byte payload length, with the payload from offset 8. Example: a 12-byte buffer whose
	 * length field decodes to 4 is Normal and baseData gets bytes 8..11; with a length field of 3
	 * the same buffer is Longer, with 5 it is Shorter.
	 */
	public static int checkBaseHeader(byte[] data)
	{
		// length check! base len = 2 bytes(protocol string) + 1 byte(data type) + 1 byte(transfer type) + 4 bytes(data len) = 8
		if (data.length < 8)
			return PacketLen_Error;

		// protocol string check
		if (data[0] != 0x12 || data[1] != 0x34)
			return PacketLen_Error;

		// data type
		parsed.get().protocolType = data[2] & 0xFF;
		// protocolType is stored before this range test, so after an Error here the thread's
		// record still holds the rejected value and checkProtocolType prints it as unknown.
		if (parsed.get().protocolType < 1 || parsed.get().protocolType > 19)
			return PacketLen_Error;

		// transfer type
		parsed.get().transferType = data[3] & 0xFF;

		// data length
		byte[] lenData = readDataLen(data, 4, 4);
		// On Longer or Shorter the length is stored here but baseData is not replaced, so it keeps
		// whatever an earlier Normal call or reset left on this thread.
		parsed.get().baseDataLen = (int)ByteTools.fourBytes2Long(lenData);

		// length check
		if (data.length > (8 + parsed.get().baseDataLen))
			return PacketLen_Longer;
		else if (data.length < (8 + parsed.get().baseDataLen))
			return PacketLen_Shorter;

		// The copy is taken only once the buffer length equals 8 plus the declared length, so it
		// runs exactly to the end of the buffer.
		parsed.get().baseData = readDataLen(data, 8, parsed.get().baseDataLen);
		return PacketLen_Normal;
	}

	/**
	 * Checks an inner block made of the same type byte as the last base header on this thread, a
	 * four-byte length and that many bytes. The block must fill the whole base payload: for
	 * baseDataLen 12 the inner length must decode to 7 and the buffer must be 12 bytes long,
	 * otherwise Error.
	 */
	public static int checkSecondHeader(byte[] data)
	{
		// length check
		if (data.length < 5)
			return PacketLen_Error;

		// data type
		int dataType = data[0] & 0xFF;
		// Comparing against the stored type makes this method depend on a prior checkBaseHeader on
		// the same thread.
		if (dataType != parsed.get().protocolType)
			return PacketLen_Error;

		// second data length
		byte[] lenData = readDataLen(data, 1, 4);
		// secondDataLen is stored before the length test, so an Error leaves it updated while
		// secondData keeps its earlier value.
		parsed.get().secondDataLen = (int)ByteTools.fourBytes2Long(lenData);

		// length check
		if ((parsed.get().secondDataLen + 5 != parsed.get().baseDataLen) || parsed.get().secondDataLen + 5 != data.length)
			return PacketLen_Error;

		// Copied only after both length tests pass, so its length always equals secondDataLen.
		parsed.get().secondData = readDataLen(data, 5, parsed.get().secondDataLen);
		return PacketLen_Normal;
	}
	
	/**
	 * Prints the name for the type stored by the last checkBaseHeader on this thread; the 0 left
	 * by reset, and any stored value outside 1..19, fall to the unknown branch.
	 */
	public static void checkProtocolType()
	{
		switch (parsed.get().protocolType)
		{
			case 0x01:
				System.out.println("Packet: Broadcast!");
				break;
			case 0x02:
				System.out.println("Packet: Connect!");
				break;
			case 0x03:
				System.out.println("Packet: Authenticate!");
				break;
			case 0x04:
				System.out.println("Packet: ReAuthenticate!");
				break;
			case 0x05:
				System.out.println("Packet: ConnectSuccess!");
				break;
			case 0x06:
				System.out.println("Packet: ConnectReject!");
				break;
			case 0x07:
				System.out.println("Packet: GetServiceList!");
				break;
			case 0x08:
				System.out.println("Packet: RetServiceList!");
				break;
			case 0x09:
				System.out.println("Packet: GetActionList!");
				break;
			case 0x0a:
				System.out.println("Packet: RetActionList!");
				break;
			case 0x0b:
				System.out.println("Packet: GetServiceVariable!");
				break;
			case 0x0c:
				System.out.println("Packet: RetServiceVariable!");
				break;
			case 0x0d:
				System.out.println("Packet: Read!");
				break;
			case 0x0e:
				System.out.println("Packet: RetRead!");
				break;
			case 0x0f:
				System.out.println("Packet: Write!");
				break;
			case 0x10:
				System.out.println("Packet: RetWrite!");
				break;
			case 0x11:
				System.out.println("Packet: SetNotify!");
				break;
			case 0x12:
				System.out.println("Packet: RetNotify!");
				break;
			case 0x13:
				System.out.println("Packet: DisConnect!");
				break;

			default:
				System.out.println("Packet Unknown!");
				break;
		}	
	}

	/************************************ Broadcast *******************************************/
	// in         byte[] data
	// return 	  Address
	public static Address analysisBroadcast(byte[] data)
	{
		// length check
		if (data.length < 6)
			return null;
		// protocol string
		int pString = data[0] & 0xFF;
		// Payload layout: marker 0x03, transport 0x01, responder type 1..4, then a tagged address
		// (tag 0x02, length byte, bytes) and a tagged name in the same form. Example: a 3-byte
		// address occupies offsets 5..7, so the name tag is read at 8 and its length at 9.
		int transport = data[1] & 0xFF;
		int responser = data[2] & 0xFF;
		if ((pString != 0x03) || (transport != 0x01)
				|| (responser < 0x01 || responser > 0x04))
			return null;
		// address type check
		int addressType = data[3] & 0xFF;
		if (addressType != 0x02)
			return null;
		int addressLen = data[4] & 0xFF;
		int index = 5;
		// Only six bytes are length-checked up front. A length byte reaching past the end gives a
		// zero-padded copy from copyOfRange, or an ArrayIndexOutOfBoundsException on the next
		// direct byte read. The bytes are decoded with the platform default charset.
		byte[] addressvalue = readDataLen(data, index, addressLen);
		String address = new String(addressvalue);
		index = index + addressLen;
		// name type check
		int nameType = data[index++] & 0xFF;
		if (nameType != 0x02)
			return null;
		int nameLen = data[index++] & 0xFF;
		byte[] namevalue = readDataLen(data, index, nameLen);
		String name = new String(namevalue);
		index = index + nameLen;
		
		// set data
		Address  addressEntity = new Address();
		// The responder byte, already limited to 1..4, becomes the address type.
		addressEntity.setType(responser);
		addressEntity.setAddress(address);
		addressEntity.setName(name);

		return addressEntity;
	}

	/********************************* Connect **************************************/
	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisConnect(byte[] data)
	{
		// Accepts any payload without reading it and returns true; the other boolean analysis
		// methods in this class behave the same way.
		return true;
	}
	
	/**********************************************************************************/
	
	/********************************* Authenticate **************************************/

	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisAuthenticate(byte[] data)
	{
		return true;
	}
	/**********************************************************************************/

	/********************************* ReAuthenticate **************************************/
	// in        byte[] data
	// return UserMessage
	public static UserMessage analysisReAuthenticate(byte[] data)
	{
		// length check
		if (data.length < 6)
			return null;
		// Layout is tag 0x02, a username length byte and bytes, tag 0x02, then a password length
		// byte and bytes. A wrong tag returns null, while a password length longer than the
		// remaining bytes comes back zero-padded from copyOfRange.
		int index = 0;
		// verify type check
		int verifyType = data[index++] & 0xFF;
		if (verifyType != 0x02)
			return null;
		// username 
		int usrnameLen = data[index++] & 0xFF;
		byte[] usernamevalue = readDataLen(data, index, usrnameLen);
		String username = new String(usernamevalue);
		index = index + usrnameLen;
		// password type
		int passwordType = data[index++] & 0xFF;
		if (passwordType != 0x02)
			return null;
		int passwordLen = data[index++] & 0xFF;
		byte[] passwordvalue = readDataLen(data, index, passwordLen);
		String password = new String(passwordvalue);
		
		UserMessage  user = new UserMessage();
		user.setAccount(username);
		user.setPassword(password);
		
		return user;
	}
	/**********************************************************************************/

	/********************************* ConnectSuccess **************************************/
	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisConnectSuccess(byte[] data)
	{
		return true;
	}
	
	/**********************************************************************************/

	/********************************* ConnectReject **************************************/
	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisConnectReject(byte[] data)
	{
		return true;
	}
	
	/**********************************************************************************/

	/********************************* GetServiceList **************************************/
	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisGetServiceList(byte[] data)
	{
		return true;
	}
	/**
	 * Layout is a count byte followed, for each service, by a two-byte ID, a name length byte and
	 * the name. A count of 0 returns null rather than an empty list, the same as a too-short
	 * payload. Example: count 2 with names of 3 and 5 bytes ends the cursor at 1 + (2+1+3) +
	 * (2+1+5) = 15.
	 */
	public static List<SmartLinkService> analysisRetServiceList(byte[] data)
	{
		// in        byte[] data
		// return List<SmartLinkService>

		// length check
		if (data.length < 5)
			return null;
		int index = 0;
		List<SmartLinkService> ServiceList = null;
		// count 
		int count = data[index++] & 0xFF;
		if(count < 1)
			return null;
		
		ServiceList = new ArrayList<SmartLinkService>();
		for (int i = 0; i < count; i++) 
		{
			// read service ID
			SmartLinkService serviceEntity = new SmartLinkService();
			// The ID is kept as its raw two bytes; nothing here converts it to a number.
			byte[] serviceIDvalue = readDataLen(data, index, 2);
			serviceEntity.setID(serviceIDvalue);
			index += 2;
			// read service name
			int serviceNameLen = data[index++] & 0xFF;
			byte[] serviceNamevalue = readDataLen(data, index, serviceNameLen);
			String serviceName = new String(serviceNamevalue);
			index = index + serviceNameLen;
			serviceEntity.setName(serviceName);
			
			ServiceList.add(serviceEntity);
		}
		
		return ServiceList;
	}
	/**********************************************************************************/

	/********************************* GetActionList **************************************/
	// in        byte[] data
	// return SmartLinkService
	public static SmartLinkService analysisGetActionList(byte[] data)
	{
		// length check
		if (data.length < 4)
			return null;
		// Reads a single service reference, a two-byte ID, a name length byte and the name; any
		// bytes after the name are not read.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		// read service name
		int serviceNameLen = data[index++] & 0xFF;
		byte[] serviceNamevalue = readDataLen(data, index, serviceNameLen);
		String serviceName = new String(serviceNamevalue);
		index = index + serviceNameLen;
		serviceEntity.setName(serviceName);
		return serviceEntity;
	}
	public static SmartLinkService analysisRetActionList(byte[] data)
	{
		// in        byte[] data
		// return service

		// length check
		if (data.length < 3)
			return null;
		// Layout is a two-byte service ID, an action count byte, then per action a two-byte ID, a
		// name length byte and name, and a direction byte. These descriptors carry types but no
		// values: each type code is followed by 4 bytes for types 0x01, 0x06 and 0x07 and by 1
		// byte for any other, and those bytes are skipped unread.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		
		// service's action count 
		int count = data[index++] & 0xFF;
		// analysis action
		for (int i = 0; i < count; i++) 
		{
			// read action ID
			SmartLinkAction actionEntity = new SmartLinkAction();
			byte[] actionIDvalue = readDataLen(data, index, 2);
			actionEntity.setID(actionIDvalue);
			index += 2;
			// read action name
			int actionNameLen = data[index++] & 0xFF;
			byte[] actionNamevalue = readDataLen(data, index, actionNameLen);
			String actionName = new String(actionNamevalue);
			index = index + actionNameLen;
			actionEntity.setName(actionName);
			
			// direction
			int direction = data[index++] & 0xFF;
			actionEntity.setDirection(direction);
			// Direction 1 lists a param count and, per param, a name and a type. Any other
			// direction gives a single return type, and only this branch sets a param list on the
			// action.
			if(direction == 1)
			{
				// param count
				int paramCount = data[index++] & 0xFF;
				List<SmartLinkParam> paramList = new ArrayList<SmartLinkParam>();
				// param
				for (int j = 0; j < paramCount; j++) 
				{
					SmartLinkParam param = new SmartLinkParam();
					// param name
					int paramNameLen = data[index++] & 0xFF;
					byte[] paramNamevalue = readDataLen(data, index, paramNameLen);
					String pramaName = new String(paramNamevalue);
					index = index + paramNameLen;
					param.setName(pramaName);
					// param type
					int paramType = data[index++] & 0xFF;
					param.setType(paramType);
					// Example: a param named "vol" of type 0x04 takes 1+3+1+1 = 6 bytes; with type
					// 0x01 it takes 1+3+1+4 = 9 bytes.
					switch (paramType) 
					{
					case 0x01:// ByteArray
					case 0x06:// song List
					case 0x07:// paly List
						index = index + 4;
						break;
		
					default:
						index = index + 1;
						break;
					}
					paramList.add(param);
				}
				actionEntity.setParamList(paramList);
			}
			else
			{
				// return type
				int returnType = data[index++] & 0xFF;
				actionEntity.setReturnType(returnType);
				
				switch (returnType) 
				{
				case 0x01:// ByteArray
				case 0x06:// song List
				case 0x07:// paly List
					index = index + 4;
					break;
	
				default:
					index = index + 1;
					break;
				}
			}
			// add action
			serviceEntity.addAction(actionEntity);
		}	
		// An action count of 0 returns the service with only its ID set.
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* GetServiceVariable **************************************/
	// in        byte[] data
	// return SmartLinkService
	public static SmartLinkService analysisGetServiceVariable(byte[] data)
	{
		// length check
		if (data.length != 3)
			return null;
		// Accepts exactly three bytes, a two-byte service ID and one state byte passed on as a raw
		// byte; any other length returns null. analysisRetServiceVariable reads the same format.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		
		// SmartLinkService variablestate
		serviceEntity.setVariableState(data[index]);
		
		return serviceEntity;
	}
	
	public static SmartLinkService analysisRetServiceVariable(byte[] data)
	{
		// length check
		if (data.length != 3)
			return null;
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		
		// SmartLinkService variablestate
		serviceEntity.setVariableState(data[index]);
		
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* Read **************************************/
	// in        byte[] data
	// return SmartLinkService
	public static SmartLinkService analysisRead(byte[] data)
	{
		// length check
		if (data.length < 7)
			return null;
		// Layout is a two-byte service ID, a two-byte action ID, a name length byte and name, then
		// a direction byte. Only direction 0 is accepted, anything else returns null, and the
		// result is a service holding that one action.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		// action ID
		SmartLinkAction actionEntity = new SmartLinkAction();
		byte[] actionIDvalue = readDataLen(data, index, 2);
		actionEntity.setID(actionIDvalue);
		index += 2;
		// action name
		int actionNameLen = data[index++] & 0xFF;
		byte[] actionNamevalue = readDataLen(data, index, actionNameLen);
		actionEntity.setName(new String(actionNamevalue));
		index = index + actionNameLen;
		//direction
		int direction = data[index++] & 0xFF;
		actionEntity.setDirection(direction);
		if(direction == 0)// read
		{
			serviceEntity.addAction(actionEntity);
		}
		else
		{
			return null;
		}
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* RetRead **************************************/
	public static SmartLinkService analysisRetRead(byte[] data)
	{
		// length check
		if (data.length < 7)
			return null;
		// Reads the same prefix as analysisRead and also requires direction 0, followed by a
		// return type byte and a value encoded by that type.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		// action ID
		SmartLinkAction actionEntity = new SmartLinkAction();
		byte[] actionIDvalue = readDataLen(data, index, 2);
		actionEntity.setID(actionIDvalue);
		index += 2;
		
		// action name
		int actionNameLen = data[index++] & 0xFF;
		byte[] actionNamevalue = readDataLen(data, index, actionNameLen);
		actionEntity.setName(new String(actionNamevalue));
		index = index + actionNameLen;
		
		//direction
		int direction = data[index++] & 0xFF;
		actionEntity.setDirection(direction);
		if(direction != 0)// read
		{
			return null;
		}
		
		// return type
		int returnType = data[index++] & 0xFF;
		actionEntity.setReturnType(returnType);
		
		// Value encodings by type: 0x01 is a four-byte length then bytes; 0x02 a one-byte length
		// then string bytes; 0x03, 0x04 and 0x05 a presence byte, then 1, 2 or 4 value bytes only
		// when that byte is non-zero. 0x06 is a four-byte length then a song list block, and 0x07
		// a four-byte length then a count byte and length-prefixed names. A zero length or
		// presence byte leaves the value unset.
		int valueLen = 0;
		byte[] valueData = null;

		switch (returnType) {
		case 0x01:  // byte[]
			byte[] len = readDataLen(data, index, 4);
			valueLen = (int) ByteTools.fourBytes2Long(len);
			index += 4;
			if (valueLen != 0)
			{
				valueData = readDataLen(data, index, valueLen);
				actionEntity.setByteArrayValue(valueData);
				index += valueLen;
			}
			break;
		case 0x02:  // string
			valueLen = data[index++] & 0xFF;
			if (valueLen != 0) 
			{
				valueData = readDataLen(data, index, valueLen);
				actionEntity.setStringValue(new String(valueData));
				index += valueLen;
			}
			break;
		case 0x03:  // short
			// Example: bytes 01 2A give an int value of 42 and move the cursor by two, while a
			// lone 00 moves it by one and sets nothing.
			if ((data[index++] & 0xFF) != 0) 
			{
				actionEntity.setIntValue(data[index++] & 0xFF);
			}
			break;
		case 0x04:  // int
			if ((data[index++] & 0xFF) != 0)
			{
				valueData = readDataLen(data, index, 2);
				actionEntity.setIntValue(ByteTools.twoBytes2int(valueData));
				index += 2;
			}
			break;
		case 0x05:  // long
			if ((data[index++] & 0xFF) != 0)
			{
				valueData = readDataLen(data, index, 4);
				actionEntity.setLongValue(ByteTools.fourBytes2Long(valueData));
				index += 4;
			}
			break;
		case 0x06:  // songlist
			byte[] songlistlenData = readDataLen(data, index, 4);
			valueLen = (int) ByteTools.fourBytes2Long(songlistlenData);
			index += 4;
			if (valueLen != 0)
			{
				valueData = readDataLen(data, index, valueLen);
				// analysisSongList returns null if any field tag in the block is wrong, and that
				// null is stored as the value.
				SmartLinkSongList songList = analysisSongList(valueData);
				actionEntity.setSongListValue(songList);
				index += valueLen;
			}
			break;
		case 0x07:  // playlist
			byte[] playlistlenData = readDataLen(data, index, 4);
			valueLen = (int) ByteTools.fourBytes2Long(playlistlenData);
			index += 4;
			// The four-byte length is used only as a non-zero test; the cursor then advances by
			// the count byte and each name's own length prefix rather than by that length.
			if (valueLen != 0)
			{
				int playListNum = data[index++] & 0xFF;
				SmartLinkPlaylists playlist = new SmartLinkPlaylists();
				for (int k = 0; k < playListNum; k++) 
				{
					int playListLen = data[index++] & 0xFF;
					valueData = readDataLen(data, index, playListLen);
					index += playListLen;
					playlist.addPlaylist(new String(valueData));
				}
				actionEntity.setPlaylistValue(playlist);
			}
			break;
		default:
			// An unknown type code is taken as one byte long.
			index++;
			break;
		}
		// add action
		serviceEntity.addAction(actionEntity);
		
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* Write **************************************/
	// in        byte[] data
	// return SmartLinkService
	public static SmartLinkService analysisWrite(byte[] data)
	{
		// length check
		if (data.length < 8)
			return null;
		// Mirrors analysisRead up to the direction byte, but requires direction 1. It then reads a
		// param count and, per param, a name length byte, the name, a type byte and a value in the
		// encoding analysisRetRead uses for return values.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		// action ID
		SmartLinkAction actionEntity = new SmartLinkAction();
		byte[] actionIDvalue = readDataLen(data, index, 2);
		actionEntity.setID(actionIDvalue);
		index += 2;
		// action name
		int actionNameLen = data[index++] & 0xFF;
		byte[] actionNamevalue = readDataLen(data, index, actionNameLen);
		actionEntity.setName(new String(actionNamevalue));
		index = index + actionNameLen;
		//direction
		int direction = data[index++] & 0xFF;
		actionEntity.setDirection(direction);
		if(direction != 1)// write
		{
			return null;
		}
		// param count
		int paramCount = data[index++] & 0xFF;
		
		for (int i = 0; i < paramCount; i++) 
		{
			SmartLinkParam param = new SmartLinkParam();
			// param name
			int paramNameLen = data[index++] & 0xFF;
			byte[] paramNamevalue = readDataLen(data, index, paramNameLen);
			param.setName(new String(paramNamevalue));
			index = index + paramNameLen;
			// param type
			int paramType = data[index++] & 0xFF;
			param.setType(paramType);
			switch (paramType) {
			case 0x01: // byteArray
				byte[] len = readDataLen(data, index, 4);
				// valueLen is declared in this case, but its scope is the whole switch block, so
				// the later cases assign it before use; moving or removing this case would stop
				// them compiling.
				int valueLen = (int) ByteTools.fourBytes2Long(len);
				index += 4;
				if (valueLen != 0)
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					param.setByteArrayValue(valueData);
					index += valueLen;
				}
				break;
			case 0x02: // string
				valueLen = data[index++] & 0xFF;
				if (valueLen != 0) 
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					param.setStringValue(new String(valueData));
					index += valueLen;
				}
				break;
			case 0x03: // short
				if ((data[index++] & 0xFF) != 0) 
				{
					param.setIntValue(data[index++] & 0xFF);
				}
				break;
			case 0x04: // int
				if ((data[index++] & 0xFF) != 0)
				{
					byte[] valueData = readDataLen(data, index, 2);
					param.setIntValue(ByteTools.twoBytes2int(valueData));
					index += 2;
				}
				break;
			case 0x05: // long
				if ((data[index++] & 0xFF) != 0)
				{
					byte[] valueData = readDataLen(data, index, 4);
					param.setLongValue(ByteTools.fourBytes2Long(valueData));
					index += 4;
				}
				break;
			case 0x06: // songlist
				byte[] songlistlenData = readDataLen(data, index, 4);
				valueLen = (int) ByteTools.fourBytes2Long(songlistlenData);
				index += 4;
				if (valueLen != 0)
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					SmartLinkSongList songList = analysisSongList(valueData);
					param.setSongListValue(songList);
					index += valueLen;
				}
				break;
			case 0x07: // playlist
				byte[] playlistlenData = readDataLen(data, index, 4);
				valueLen = (int) ByteTools.fourBytes2Long(playlistlenData);
				index += 4;
				if (valueLen != 0)
				{
					int playListNum = data[index++] & 0xFF;
					// Playlist names are stepped over by their length prefixes without being
					// stored, so the param keeps only its name and type while the cursor stays
					// aligned for the next param.
					for (int k = 0; k < playListNum; k++)
					{
						int playListLen = data[index++] & 0xFF;
						index += playListLen;
					}
				}
				break;
			default:
				index++;
				break;
			}
			// add param
			actionEntity.addParam(param);
		}
		// add action
		serviceEntity.addAction(actionEntity);
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* RetWrite ***************************************/
	public static SmartLinkService analysisRetWrite(byte[] data)
	{
		// length check
		if (data.length < 8)
			return null;
		// Parses the same layout as analysisWrite, except that there is no 0x07 case, so a
		// playlist param falls to the default and moves the cursor by one byte.
		int index = 0;
		// servicec ID
		SmartLinkService  serviceEntity = new SmartLinkService();
		byte[] serviceIDvalue = readDataLen(data, index, 2);
		serviceEntity.setID(serviceIDvalue);
		index += 2;
		// action ID
		SmartLinkAction actionEntity = new SmartLinkAction();
		byte[] actionIDvalue = readDataLen(data, index, 2);
		actionEntity.setID(actionIDvalue);
		index += 2;
		// action name
		int actionNameLen = data[index++] & 0xFF;
		byte[] actionNamevalue = readDataLen(data, index, actionNameLen);
		actionEntity.setName(new String(actionNamevalue));
		index = index + actionNameLen;
		//direction
		int direction = data[index++] & 0xFF;
		actionEntity.setDirection(direction);
		if(direction != 1)// write
		{
			return null;
		}
		// param count
		int paramCount = data[index++] & 0xFF;
		
		for (int i = 0; i < paramCount; i++) 
		{
			SmartLinkParam param = new SmartLinkParam();
			// param name
			int paramNameLen = data[index++] & 0xFF;
			byte[] paramNamevalue = readDataLen(data, index, paramNameLen);
			param.setName(new String(paramNamevalue));
			index = index + paramNameLen;
			// param type
			int paramType = data[index++] & 0xFF;
			param.setType(paramType);
			switch (paramType) {
			case 0x01: // byteArray
				byte[] len = readDataLen(data, index, 4);
				int valueLen = (int) ByteTools.fourBytes2Long(len);
				index += 4;
				if (valueLen != 0)
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					param.setByteArrayValue(valueData);
					index += valueLen;
				}
				break;
			case 0x02: // string
				valueLen = data[index++] & 0xFF;
				if (valueLen != 0) 
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					param.setStringValue(new String(valueData));
					index += valueLen;
				}
				break;
			case 0x03: // short
				if ((data[index++] & 0xFF) != 0) 
				{
					param.setIntValue(data[index++] & 0xFF);
				}
				break;
			case 0x04: // int
				if ((data[index++] & 0xFF) != 0)
				{
					byte[] valueData = readDataLen(data, index, 2);
					param.setIntValue(ByteTools.twoBytes2int(valueData));
					index += 2;
				}
				break;
			case 0x05: // long
				if ((data[index++] & 0xFF) != 0)
				{
					byte[] valueData = readDataLen(data, index, 4);
					param.setLongValue(ByteTools.fourBytes2Long(valueData));
					index += 4;
				}
				break;
			case 0x06: // songlist
				byte[] songlistlenData = readDataLen(data, index, 4);
				valueLen = (int) ByteTools.fourBytes2Long(songlistlenData);
				index += 4;
				if (valueLen != 0)
				{
					byte[] valueData = readDataLen(data, index, valueLen);
					SmartLinkSongList songList = analysisSongList(valueData);
					param.setSongListValue(songList);
					index += valueLen;
				}
				break;
			default:
				index++;
				break;
			}
			// add param
			actionEntity.addParam(param);
		}
		// add action
		serviceEntity.addAction(actionEntity);
		return serviceEntity;
	}
	/**********************************************************************************/

	/********************************* SetNotify **************************************/
	public static List<SmartLinkAction> analysisSetNotify(byte[] data)
	{
		// length check
		if (data.length < 1)
			return null;
		
		// Layout is a count byte then that many two-byte action IDs. A count of 0 yields an empty
		// list, unlike analysisRetServiceList, which returns null; for example, 02 followed by
		// four ID bytes gives two actions.
		List<SmartLinkAction> actionlist = new ArrayList<SmartLinkAction>();
		int index = 0;
		// action count
		int count = data[index++] & 0xFF;
		
		for (int i = 0; i < count; i++)
		{
			SmartLinkAction actionEntity = new SmartLinkAction();
			// action ID
			byte[] actionIDvalue = readDataLen(data, index, 2);
			actionEntity.setID(actionIDvalue);
			index += 2;
			actionlist.add(actionEntity);
		}
		
		return actionlist;
	}
	/**********************************************************************************/

	/********************************* RetNotify **************************************/
	public static SmartLinkAction analysisRetNotify(byte[] data)
	{
		// length check
		if (data.length < 4)
			return null;
		// Layout is a two-byte action ID, a type byte stored as the return type, and a value in
		// the analysisRetRead encoding for types 0x01..0x06. Any other type, 0x07 included, leaves
		// the action with only its ID and type.
		int index = 0;
		SmartLinkAction actionEntity = new SmartLinkAction();
		// action ID
		byte[] actionIDvalue = readDataLen(data, index, 2);
		actionEntity.setID(actionIDvalue);
		index += 2;

		int paramType = data[index++] & 0xFF;
		actionEntity.setReturnType(paramType);
		int valueLen = 0;
		byte[] valueData = null;
		
		// value by type
		switch (paramType) {
		case 0x01: // byteArray
			byte[] len = readDataLen(data, index, 4);
			valueLen = (int) ByteTools.fourBytes2Long(len);
			index += 4;
			if (valueLen != 0)
			{
				valueData = readDataLen(data, index, valueLen);
				actionEntity.setByteArrayValue(valueData);
				index += valueLen;
			}
			break;
		case 0x02: // string
			valueLen = data[index++] & 0xFF;
			if (valueLen != 0) 
			{
				valueData = readDataLen(data, index, valueLen);
				actionEntity.setStringValue(new String(valueData));
				index += valueLen;
			}
			break;
		case 0x03: // short
			if ((data[index++] & 0xFF) != 0) 
			{
				actionEntity.setIntValue(data[index++] & 0xFF);
			}
			break;
		case 0x04: // int
			if ((data[index++] & 0xFF) != 0)
			{
				valueData = readDataLen(data, index, 2);
				actionEntity.setIntValue(ByteTools.twoBytes2int(valueData));
				index += 2;
			}
			break;
		case 0x05: // long
			if ((data[index++] & 0xFF) != 0)
			{
				valueData = readDataLen(data, index, 4);
				actionEntity.setLongValue(ByteTools.fourBytes2Long(valueData));
				index += 4;
			}
			break;
		case 0x06: // songlist
			byte[] songlistlenData = readDataLen(data, index, 4);
			valueLen = (int) ByteTools.fourBytes2Long(songlistlenData);
			index += 4;

			if (valueLen != 0) 
			{
				valueData = readDataLen(data, index, valueLen);
				SmartLinkSongList songList = analysisSongList(valueData);
				actionEntity.setSongListValue(songList);
				index += valueLen;
			}
			break;
		default:
			break;
		}
		
		return actionEntity;
	}
	/**********************************************************************************/

	/********************************* SongList *****************************************/
	// returns null as soon as a field has an unexpected type
	private static SmartLinkSongList analysisSongList(byte[] data)
	{
		// Block layout is a two-byte song count, then per song five tagged fields in fixed order:
		// tag 0x04 serial number, 0x02 song name, 0x02 singer, 0x05 duration and 0x03 tone. Each
		// tag is followed by a length byte and that many bytes, and a tag out of place discards
		// the whole list by returning null.
		SmartLinkSongList songList = new SmartLinkSongList();
		int index = 0;
		// count
		int clist_count = ByteTools.twoBytes2int(readDataLen(data, index, 2));
		index += 2;

		// A count of 0 returns an empty list rather than null.
		for (int i = 0; i < clist_count; i++)
		{
			BriefSongInfo info = new BriefSongInfo();
			// serial number
			if ((data[index++] & 0xFF) != 0x04)
				return null;
			// Each field's length byte sets both the bytes copied and the cursor step. Example: a
			// song with a 2-byte serial, 4-byte name, 5-byte singer, 4-byte duration and 1-byte
			// tone takes 10 tag and length bytes plus 16 value bytes, 26 in all.
			int serialNumberLen = data[index++] & 0xFF;
			byte[] serialNumber = readDataLen(data, index, serialNumberLen);
			info.setSerialNumber(ByteTools.twoBytes2int(serialNumber));
			index = index + serialNumberLen;
			// song_name
			if ((data[index++] & 0xFF) != 0x02)
				return null;
			
			int songNameLen = data[index++] & 0xFF;
			byte[] songNamevalue = readDataLen(data, index, songNameLen);
			info.setSongName(new String(songNamevalue));
			index = index + songNameLen;
			
			// singer
			if ((data[index++] & 0xFF) != 0x02)
				return null;
			
			int singerLen = data[index++] & 0xFF;
			byte[] singerNamevalue = readDataLen(data, index, singerLen);
			info.setSinger(new String(singerNamevalue));
			index = index + singerLen;
			
			// duration
			if ((data[index++] & 0xFF) != 0x05)
				return null;
			
			int durationLen = data[index++] & 0xFF;
			byte[] durationLong = readDataLen(data, index, durationLen);
			info.setDuration(ByteTools.fourBytes2Long(durationLong));
			index = index + durationLen;
			
			// tone
			if ((data[index++] & 0xFF) != 0x03)
				return null;
			
			int toneLen = data[index++] & 0xFF;
			// Only the first tone byte is read as the value, while the cursor advances by toneLen
			// so that a longer tone field is still skipped whole.
			info.setTone(data[index] & 0xFF);
			index = index + toneLen;
			
			songList.addSongInfo(info);
		}

		return songList;
	}
	/**********************************************************************************/
	
	
	/********************************* DisConnect **************************************/
	// in        byte[] data
	// return true-success false-fail
	public static boolean analysisDisConnect(byte[] data)
	{
		return true;
	}
	/**********************************************************************************/
	
	public static void reset()
	{
		// Replaces only the calling thread's record with a fresh one, zeroing type and lengths and
		// nulling both payload arrays; other threads keep their state.
		parsed.set(new Parsed());
	}

	public static int getProtocolType()
	{
		// These getters read the calling thread's record, so they return zero or null until a
		// header check on that thread has set the field.
		return parsed.get().protocolType;
	}

	public static int getTransferType()
	{
		return parsed.get().transferType;
	}

	public static int getDataLen()
	{
		return parsed.get().baseDataLen;
	}

	public static byte[] getBaseData()
	{
		// Returns the stored array itself, so a caller that changes it changes what later calls on
		// this thread see.
		return parsed.get().baseData;
	}

	public static int getSecondLen()
	{
		return parsed.get().secondDataLen;
	}

	public static byte[] getSecondData()
	{
		return parsed.get().secondData;
	}

	private static byte[] readDataLen(byte[] data, int index, int len)
	{
		// copyOfRange always returns a new array of length len. Bytes past the end of data come
		// back as zeros, a start beyond data.length throws ArrayIndexOutOfBoundsException, and a
		// negative len throws IllegalArgumentException.
		return Arrays.copyOfRange(data, index, (index + len));
	}
}
