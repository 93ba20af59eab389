/*
 * Maps a packed service/command index to a short byte array, taken from an "In" or "Out" table for
 * each service. initDataList splits the index and hands the command to the private lookup method
 * for that service and direction. Each lookup switches on the command and builds a new array from
 * literals. A service or command outside the listed cases yields null.
 */
package com.zalvira.music.smartlink.hl;

public class HlTools {

	// Upper 16 bits of mIndex select the service, lower 16 bits the command;
	// inout picks the "In" layout when true and the "Out" layout otherwise.
	public static byte[] initDataList(int mIndex, boolean inout) {
		// Stays null when no case matches, and that null is what callers receive.
		byte[] res        = null;
		// The mask is required here. Every service value handled is at least 50432, which sets bit
		// 31 of mIndex, so >> 16 alone would sign-extend. For example, service 50432 shifted up
		// gives a negative int; >> 16 yields -15104, and & 0xFFFF restores 50432.
		int  mainService = (mIndex >> 16) & 0xFFFF;
		// The mask keeps the low 16 bits; for example, an mIndex of (50433 << 16) | 4097 gives
		// 4097.
		int mainCommand  = (mIndex >> 0) & 0xFFFF;
		// Both branches list the same seven services; only the lookup method called differs.
		if (inout) {
			// Example: service 50433 with command 4097 reaches initServiceDeviceInfoIn and returns
			// {14}, while the same index with inout false returns {2}.
			switch (mainService) {
				case 50437:
					res = HlTools.initServiceDeviceConfigIn(mainCommand);
					break;
				case 50433:
					res = HlTools.initServiceDeviceInfoIn(mainCommand);
					break;
				case 50435:
					res = HlTools.initServiceMediaControlIn(mainCommand);
					break;
				case 50434:
					res = HlTools.initServiceMediaInfoIn(mainCommand);
					break;
				case 50436:
					res = HlTools.initServiceMediaListInfoIn(mainCommand);
					break;
				case 50438:
					res = HlTools.initServiceScanControlIn(mainCommand);
					break;
				case 50432:
					res = HlTools.initServiceSdpIn(mainCommand);
					break;
			}
		} else {
			switch (mainService) {
				case 50437:
					res = HlTools.initServiceDeviceConfigOut(mainCommand);
					break;
				case 50433:
					res = HlTools.initServiceDeviceInfoOut(mainCommand);
					break;
				case 50435:
					res = HlTools.initServiceMediaControlOut(mainCommand);
					break;
				case 50434:
					res = HlTools.initServiceMediaInfoOut(mainCommand);
					break;
				case 50436:
					res = HlTools.initServiceMediaListInfoOut(mainCommand);
					break;
				case 50438:
					res = HlTools.initServiceScanControlOut(mainCommand);
					break;
				case 50432:
					res = HlTools.initServiceSdpOut(mainCommand);
					break;
			}
		}
		
		return res;
	}
	
	/**
	 * Every lookup method allocates a fresh array per call, so a caller can modify it without
	 * affecting later results. Unlisted commands give null.
	 */
	private static byte[] initServiceDeviceConfigIn(int command) {
		byte[] res = null;
		switch (command) {
			case 5121:
				res = new byte[] {2};
				break;
			case 5122:
				res = new byte[] {2, 2};
				break;
		}
		return res;
	}
	
	/**
	 * Each In/Out pair in this class covers an identical command set. A command added to one side
	 * needs a matching case on the other, or that direction returns null.
	 */
	private static byte[] initServiceDeviceConfigOut(int command) {
		byte[] res = null;
		switch (command) {
			case 5121:
				res = new byte[] {15, 2};
				break;
			case 5122:
				res = new byte[] {15};
				break;
		}
		return res;
	}
	
	/**
	 * Commands 4097 through 4105 all map to the same one-byte array here; the Out table is where
	 * they differ.
	 */
	private static byte[] initServiceDeviceInfoIn(int command) {
		byte[] res = null;
		switch (command) {
			case 4097:
				res = new byte[] {14};
				break;
			case 4098:
				res = new byte[] {14};
				break;
			case 4099:
				res = new byte[] {14};
				break;
			case 4100:
				res = new byte[] {14};
				break;
			case 4101:
				res = new byte[] {14};
				break;
			case 4102:
				res = new byte[] {14};
				break;
			case 4103:
				res = new byte[] {14};
				break;
			case 4104:
				res = new byte[] {14};
				break;
			case 4105:
				res = new byte[] {14};
				break;
		}
		return res;
	}
	
	/**
	 * Only 4104 and 4105 differ from {2}, and 4105 gives the one four-element array among the
	 * DeviceInfo entries.
	 */
	private static byte[] initServiceDeviceInfoOut(int command) {
		byte[] res = null;
		switch (command) {
			case 4097:
				res = new byte[] {2};
				break;
			case 4098:
				res = new byte[] {2};
				break;
			case 4099:
				res = new byte[] {2};
				break;
			case 4100:
				res = new byte[] {2};
				break;
			case 4101:
				res = new byte[] {2};
				break;
			case 4102:
				res = new byte[] {2};
				break;
			case 4103:
				res = new byte[] {2};
				break;
			case 4104:
				res = new byte[] {15};
				break;
			case 4105:
				res = new byte[] {15, 4, 4, 4};
				break;
		}
		return res;
	}
	
	/**
	 * Covers the contiguous commands 4609 to 4625, with array lengths from one to four bytes, so
	 * callers cannot assume a fixed size.
	 */
	private static byte[] initServiceMediaControlIn(int command) {
		byte[] res = null;
		switch (command) {
			case 4609:
				res = new byte[] {3};
				break;
			case 4610:
				res = new byte[] {3};
				break;
			case 4611:
				res = new byte[] {3};
				break;
			case 4612:
				res = new byte[] {2, 2};
				break;
			case 4613:
				res = new byte[] {14};
				break;
			case 4614:
				res = new byte[] {14};
				break;
			case 4615:
				res = new byte[] {5};
				break;
			case 4616:
				res = new byte[] {2, 5};
				break;
			case 4617:
				res = new byte[] {1, 5};
				break;
			case 4618:
				res = new byte[] {2, 2, 2};
				break;
			case 4619:
				res = new byte[] {2, 2, 12, 0};
				break;
			case 4620:
				res = new byte[] {2, 12, 0};
				break;
			case 4621:
				res = new byte[] {2, 12, 0};
				break;
			case 4622:
				res = new byte[] {2};
				break;
			case 4623:
				res = new byte[] {12, 0};
				break;
			case 4624:
				res = new byte[] {2, 2};
				break;
			case 4625:
				res = new byte[] {4, 4};
				break;
		}
		return res;
	}
	
	/**
	 * Every entry starts with 15; only 4620 and 4621 add a second byte.
	 */
	private static byte[] initServiceMediaControlOut(int command) {
		byte[] res = null;
		switch (command) {
			case 4609:
				res = new byte[] {15};
				break;
			case 4610:
				res = new byte[] {15};
				break;
			case 4611:
				res = new byte[] {15};
				break;
			case 4612:
				res = new byte[] {15};
				break;
			case 4613:
				res = new byte[] {15};
				break;
			case 4614:
				res = new byte[] {15};
				break;
			case 4615:
				res = new byte[] {15};
				break;
			case 4616:
				res = new byte[] {15};
				break;
			case 4617:
				res = new byte[] {15};
				break;
			case 4618:
				res = new byte[] {15};
				break;
			case 4619:
				res = new byte[] {15};
				break;
			case 4620:
				res = new byte[] {15, 12};
				break;
			case 4621:
				res = new byte[] {15, 12};
				break;
			case 4622:
				res = new byte[] {15};
				break;
			case 4623:
				res = new byte[] {15};
				break;
			case 4624:
				res = new byte[] {15};
				break;
			case 4625:
				res = new byte[] {15};
				break;
		}
		return res;
	}
	
	private static byte[] initServiceMediaInfoIn(int command) {
		byte[] res = null;
		switch (command) {
			case 4353:
				res = new byte[] {14};
				break;
			case 4354:
				res = new byte[] {14};
				break;
			case 4355:
				res = new byte[] {14};
				break;
			case 4356:
				res = new byte[] {14};
				break;
			case 4357:
				res = new byte[] {14};
				break;
			case 4358:
				res = new byte[] {14};
				break;
			case 4359:
				res = new byte[] {14};
				break;
			case 4360:
				res = new byte[] {14};
				break;
			case 4361:
				res = new byte[] {14};
				break;
			case 4362:
				res = new byte[] {14};
				break;
		}
		return res;
	}
	
	/**
	 * Not every entry here starts with 15: 4358 gives {2} and 4360 gives {10}.
	 */
	private static byte[] initServiceMediaInfoOut(int command) {
		byte[] res = null;
		switch (command) {
			case 4353:
				res = new byte[] {15};
				break;
			case 4354:
				res = new byte[] {15};
				break;
			case 4355:
				res = new byte[] {15};
				break;
			case 4356:
				res = new byte[] {15, 1};
				break;
			case 4357:
				res = new byte[] {15};
				break;
			case 4358:
				res = new byte[] {2};
				break;
			case 4359:
				res = new byte[] {15, 2};
				break;
			case 4360:
				res = new byte[] {10};
				break;
			case 4361:
				res = new byte[] {15, 2};
				break;
			case 4362:
				res = new byte[] {15};
				break;
		}
		return res;
	}
	
	private static byte[] initServiceMediaListInfoIn(int command) {
		byte[] res = null;
		switch (command) {
			case 4865:
				res = new byte[] {2};
				break;
			case 4866:
				res = new byte[] {2, 5, 5};
				break;
			case 4867:
				res = new byte[] {2, 5, 5};
				break;
			case 4868:
				res = new byte[] {2, 2};
				break;
			case 4869:
				res = new byte[] {2, 2};
				break;
		}
		return res;
	}
	
	/**
	 * Every command except 4865 yields two bytes starting with 15, with a different second byte
	 * for each command.
	 */
	private static byte[] initServiceMediaListInfoOut(int command) {
		byte[] res = null;
		switch (command) {
			case 4865:
				res = new byte[] {15};
				break;
			case 4866:
				res = new byte[] {15, 9};
				break;
			case 4867:
				res = new byte[] {15, 8};
				break;
			case 4868:
				res = new byte[] {15, 10};
				break;
			case 4869:
				res = new byte[] {15, 11};
				break;
		}
		return res;
	}
	
	private static byte[] initServiceScanControlIn(int command) {
		byte[] res = null;
		switch (command) {
			case 5377:
				res = new byte[] {3};
				break;
			case 5378:
				res = new byte[] {2};
				break;
			case 5379:
				res = new byte[] {2};
				break;
			case 5380:
				res = new byte[] {14};
				break;
		}
		return res;
	}
	
	/**
	 * 5380 yields the longest array for this service, three bytes.
	 */
	private static byte[] initServiceScanControlOut(int command) {
		byte[] res = null;
		switch (command) {
			case 5377:
				res = new byte[] {15, 2};
				break;
			case 5378:
				res = new byte[] {15};
				break;
			case 5379:
				res = new byte[] {15};
				break;
			case 5380:
				res = new byte[] {15, 5, 2};
				break;
		}
		return res;
	}
	
	/**
	 * Commands here run from 3 to 7, well below the four-digit ranges of the other services. Since
	 * lookup is per service, they cannot collide with those.
	 */
	private static byte[] initServiceSdpIn(int command) {
		byte[] res = null;
		switch (command) {
			case 3:
				res = new byte[] {2, 2};
				break;
			case 4:
				res = new byte[] {14};
				break;
			case 5:
				res = new byte[] {14};
				break;
			case 6:
				res = new byte[] {4};
				break;
			case 7:
				res = new byte[] {13};
				break;
		}
		return res;
	}
	
	/**
	 * Only commands 5 and 6 give multi-byte arrays; the rest give {15}.
	 */
	private static byte[] initServiceSdpOut(int command) {
		byte[] res = null;
		switch (command) {
			case 3:
				res = new byte[] {15};
				break;
			case 4:
				res = new byte[] {15};
				break;
			case 5:
				res = new byte[] {15, 6};
				break;
			case 6:
				res = new byte[] {15, 7, 4};
				break;
			case 7:
				res = new byte[] {15};
				break;
		}
		return res;
	}
}
