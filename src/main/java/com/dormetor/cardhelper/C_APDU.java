/*
 * Holds the parts of a card command (four header bytes, input data, Lc and Le) and flattens them
 * into one byte array with assembleAPDU. Every instance starts with fixed 4-byte and 256-byte
 * buffers, and the Builder copies caller arrays into them, so the buffer sizes never depend on how
 * much data was supplied.
 */
package com.dormetor.cardhelper;

public class C_APDU {
	private byte[] Command = new byte[4];// 包括CLA，INS，P1，P2
	private byte[] indata = new byte[256];
	private short Lc;// 输入数据长度
	private short Le;// 请求返回长度

	public C_APDU() {

	}

	/**
	 * Takes the builder's arrays by reference, so later Command or indata calls on the same
	 * Builder also change this object.
	 */
	private C_APDU(Builder builder) {
		Command = builder.Command;
		Lc = builder.Lc;
		indata = builder.indata;
		Le = builder.Le;
	}

	public byte[] getCommand() {
		return Command;
	}

	public short getLc() {
		return Lc;
	}

	public byte[] getIndata() {
		return indata;
	}

	public short getLe() {
		return Le;
	}

	/**
	 * 将C_APDU类的各个组成部分组成一个完整的字节数组
	 * 
	 * @return byte[]cmd
	 */
	public byte[] assembleAPDU() {
		byte[] LcByte = StringByteUtils.short2BytesBE(Lc);
		byte[] LeByte = StringByteUtils.short2BytesBE(Le);
		// The layout is header, Lc, the whole indata buffer, then Le; indata is copied in full,
		// not trimmed to Lc, so for a built object the data part is 256 bytes with a zero tail.
		byte[] cmd = new byte[Command.length + LcByte.length + indata.length + LeByte.length];

		System.arraycopy(Command, 0, cmd, 0, Command.length);
		System.arraycopy(LcByte, 0, cmd, Command.length, LcByte.length);
		System.arraycopy(indata, 0, cmd, Command.length + LcByte.length, indata.length);
		System.arraycopy(LeByte, 0, cmd, Command.length + LcByte.length + indata.length, LeByte.length);

		return cmd;
	}

	public static class Builder {
		private byte[] Command = new byte[4];
		private byte[] indata = new byte[256];
		private short Lc;
		private short Le;

		public Builder Command(byte[] Command) {
			// Copies at most 4 bytes: a longer array is cut, and a shorter one leaves the
			// remaining header bytes unchanged (zero on a new Builder).
			int length = Command.length > this.Command.length ? this.Command.length : Command.length;

			System.arraycopy(Command, 0, this.Command, 0, length);
			return this;
		}

		public Builder Lc(short Lc) {
			this.Lc = Lc;
			return this;
		}

		public Builder indata(byte[] indata) {
			// Uses the same clamping as Command, limited to 256 bytes; for example, an 18-byte
			// array fills indices 0 to 17 and the rest stay zero.
			int length = indata.length > this.indata.length ? this.indata.length : indata.length;

			System.arraycopy(indata, 0, this.indata, 0, length);
			return this;
		}

		public Builder Le(short Le) {
			this.Le = Le;
			return this;
		}

		public C_APDU build() {
			return new C_APDU(this);
		}
	}
}
