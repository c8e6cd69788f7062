/*
 * Wraps a byte array of audio data, kept by reference, not copied.
 */
package com.pelsadex.controller;

public class AudioData
{
	public byte[] bytes;

	public AudioData(byte[] bytes)
	{
		this.bytes = bytes;
	}

}
