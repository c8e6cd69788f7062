/*
 * Wraps a byte array of FFT data, kept by reference, not copied.
 */
package com.pelsadex.controller;

public class FFTData
{
	public byte[] bytes;

	public FFTData(byte[] bytes)
	{
		this.bytes = bytes;
	}
}
