/*
 * Low-level protobuf wire-format readers over a byte array. Each method reads from an offset,
 * writes the decoded value into the shared ParseResult (intValue, longValue or objectValue) and
 * returns the offset just past what it consumed, so a caller chains reads by feeding each returned
 * offset into the next. Length-delimited reads check the sign and bounds of the length and throw
 * zzkh; the varint and fixed-width readers index the array directly. readField stores a field in
 * UnknownFields under its full tag and recurses for groups.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzix;
import com.google.android.gms.internal.measurement.zzkh;

public abstract class ProtoDecoder {
	/**
	 * Length-prefixed bytes: a negative length throws zzkh.d, a length past the end of data throws
	 * zzkh.f, and a length of zero stores the constant zzix.b; otherwise zzix.p takes length bytes
	 * from newOffset.
	 */
	public static int readBytes(byte[] data, int offset, ParseResult result) throws zzkh {
		int newOffset = readVarint32(data, offset, result);
		int length = result.intValue;
		if (length < 0) {
			throw zzkh.d();
		}
		if (length > data.length - newOffset) {
			throw zzkh.f();
		}
		if (length == 0) {
			result.objectValue = zzix.b;
			return newOffset;
		} else {
			result.objectValue = zzix.p(data, newOffset, length);
			return newOffset + length;
		}
	}

	/**
	 * Little-endian, so the first byte is least significant: bytes 01 00 00 00 read as 1; masking
	 * with 0xFF stops each byte from sign-extending.
	 */
	public static int readFixed32(byte[] data, int offset) {
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}

	/**
	 * Casts the schema to g0 and lets its A method fill a new message from offset, passing tag so
	 * it can find the group's end; finish runs before the message is stored in objectValue.
	 */
	public static int readGroup(MessageSchema genericSchema, byte[] data, int offset, int limit, int tag, ParseResult result) {
		com.google.android.gms.internal.measurement.g0 schema = (com.google.android.gms.internal.measurement.g0) genericSchema;
		Object message = schema.newInstance();
		int end = schema.A(message, data, offset, limit, tag, result);
		schema.finish(message);
		result.objectValue = message;
		return end;
	}

	public static int readMessage(MessageSchema genericSchema, byte[] data, int offset, int limit, ParseResult result) throws zzkh {
		// Reads a one-byte varint inline: a non-negative first byte is the length itself, and a
		// negative one continues in readVarint32Slow; the length is then checked against limit, so
		// the message must end within it.
		int i = offset + 1;
		int length = data[offset];
		if (length < 0) {
			i = readVarint32Slow(length, data, i, result);
			length = result.intValue;
		}
		if (length < 0 || length > limit - i) {
			throw zzkh.f();
		}
		Object message = genericSchema.newInstance();
		int sub = length + i;
		genericSchema.parseInto(message, data, i, sub, result);
		genericSchema.finish(message);
		result.objectValue = message;
		return sub;
	}

	public static int readRepeatedMessage(MessageSchema schema, int tag, byte[] data, int newPos, int limit, ProtoList messageList, ParseResult result) throws zzkh {
		int offset = newPos;
		// The caller has already consumed the first element's tag. The loop then peeks at each
		// next tag and stops at a different one, returning the offset before that tag so the
		// caller reads it again.
		offset = readMessage(schema, data, offset, limit, result);
		messageList.add(result.objectValue);

		while (offset < limit) {
			int i = readVarint32(data, offset, result);
			if (tag != result.intValue) {
				break;
			}
			offset = readMessage(schema, data, i, limit, result);
			messageList.add(result.objectValue);
		}
		return offset;
	}

	public static int readPackedInt32(byte[] data, int newPos, ProtoList list, ParseResult result) throws zzkh {
		IntList ints = (IntList) list;
		int offset = newPos;
		offset = readVarint32(data, offset, result);
		// Packed field: one length prefix, then varints until that many bytes are used up. For
		// example, length 3 with bytes 01 96 01 yields 1 and 150; a varint that crosses the limit
		// throws zzkh.f.
		int limit = offset + result.intValue;
		while (offset < limit) {
			offset = readVarint32(data, offset, result);
			ints.addInt(result.intValue);
		}
		if (offset != limit) {
			throw zzkh.f();
		}
		return offset;
	}

	public static int readString(byte[] data, int offset, ParseResult result) throws zzkh {
		int position = readVarint32(data, offset, result);
		int length = result.intValue;
		if (length < 0) {
			throw zzkh.d();
		}
		if (length == 0) {
			result.objectValue = "";
			return position;
		}
		result.objectValue = new String(data, position, length, ProtoConstants.CHARSET);
		return position + length;
	}

	public static int readStringStrict(byte[] data, int offset, ParseResult result) throws zzkh {
		int position = readVarint32(data, offset, result);
		int length = result.intValue;
		if (length < 0) {
			throw zzkh.d();
		}
		if (length == 0) {
			result.objectValue = "";
			return position;
		}
		// Differs from readString only in decoding through j0.d instead of new String with
		// ProtoConstants.CHARSET.
		result.objectValue = com.google.android.gms.internal.measurement.j0.d(data, position, length);
		return position + length;
	}

	public static int readField(int tag, byte[] data, int offset, int limit, UnknownFields unknownFields, ParseResult result) throws zzkh {
		// Field number 0 is invalid: the tag shifted right by three, which drops the wire type,
		// must be non-zero.
		if (tag >>> 3 == 0) {
			throw zzkh.b();
		}
		int wireType = tag & 7;
		switch (wireType) {
			case 0:
				int position = readVarint64(data, offset, result);
				unknownFields.put(tag, result.longValue);
				return position;
			case 1:
				unknownFields.put(tag, readFixed64(data, offset));
				return offset + 8;
			case 2:
				int i = readVarint32(data, offset, result);
				int length = result.intValue;
				if (length < 0) {
					throw zzkh.d();
				}
				if (length > data.length - i) {
					throw zzkh.f();
				}
				if (length == 0) {
					unknownFields.put(tag, zzix.b);
				} else {
					unknownFields.put(tag, zzix.p(data, i, length));
				}
				return i + length;
			case 3:
				// The end-group tag has the same field number with wire type 4; for example, start
				// tag 11 gives (8 | 4) = 12. Nested fields go into child until that tag appears,
				// otherwise zzkh.e is thrown.
				int endTag = ((tag & -8) | 4);
				UnknownFields child = UnknownFields.create();
				int localTag = 0;
				int localOffset = offset;
				while (localOffset < limit) {
					localOffset = readVarint32(data, localOffset, result);
					localTag = result.intValue;
					if (localTag == endTag) {
						break;
					}
					localOffset = readField(localTag, data, localOffset, limit, child, result);
				}
				if (localOffset > limit || localTag != endTag) {
					throw zzkh.e();
				}
				unknownFields.put(tag, child);
				return localOffset;
			case 4:
				break;
			case 5:
				unknownFields.put(tag, Integer.valueOf(readFixed32(data, offset)));
				return offset + 4;
			default:
				throw zzkh.b();
		}
		throw zzkh.b();
	}

	public static int readVarint32(byte[] data, int offset, ParseResult result) {
		int newOffset = offset + 1;
		int value = data[offset];
		if (value >= 0) {
			result.intValue = value;
			return newOffset;
		}
		return readVarint32Slow(value, data, newOffset, result);
	}

	/**
	 * value is the first byte, already read and negative, and pos indexes the second byte. Each
	 * byte adds 7 bits, lowest first: bytes AC 02 give 44 | (2 << 7) = 300.
	 */
	public static int readVarint32Slow(int value, byte[] data, int pos, ParseResult result) {
		int accumulator = value & 127;
		int currPos = pos + 1;
		byte b = data[pos];
		if (b >= 0) {
			result.intValue = accumulator | (b << 7);
			return currPos;
		}
		accumulator |= (b & 127) << 7;
		b = data[currPos];
		currPos += 1;
		if (b >= 0) {
			result.intValue = accumulator | (b << 14);
			return currPos;
		}
		accumulator |= (b & 127) << 14;
		b = data[currPos];
		currPos += 1;
		if (b >= 0) {
			result.intValue = accumulator | (b << 21);
			return currPos;
		}
		accumulator |= (b & 127) << 21;
		b = data[currPos];
		currPos += 1;
		if (b >= 0) {
			result.intValue = accumulator | (b << 28);
			return currPos;
		}
		accumulator |= (b & 127) << 28;
		// Bytes past the fifth carry only the high bits of a 64-bit encoding (negative int32
		// values are written as ten bytes), so they are skipped to keep the offset right.
		while (data[currPos] < 0) {
			currPos += 1;
		}
		result.intValue = accumulator;
		return currPos + 1;
	}

	/**
	 * Same tag-peeking loop as readRepeatedMessage, applied to non-packed int32 values.
	 */
	public static int readRepeatedInt32(int tag, byte[] data, int newPos, int limit, ProtoList list, ParseResult result) {
		int offset = newPos;
		IntList ints = (IntList) list;
		offset = readVarint32(data, offset, result);
		ints.addInt(result.intValue);
		while (offset < limit) {
			int pos = readVarint32(data, offset, result);
			if (tag != result.intValue) {
				break;
			}
			offset = readVarint32(data, pos, result);
			ints.addInt(result.intValue);
		}
		return offset;
	}

	/**
	 * Adds 7 bits per byte into a long until it reaches a byte with the top bit clear; unlike the
	 * 32-bit reader, it keeps the bits of every byte.
	 */
	public static int readVarint64(byte[] data, int pos, ParseResult result) {
		int newPos = pos + 1;
		long value = data[pos];
		if (value >= 0) {
			result.longValue = value;
			return newPos;
		}
		int nextPos = newPos + 1;
		byte b = data[newPos];
		long result64 = value & 127 | (long) (b & 127) << 7;
		int shift = 7;
		while (b < 0) {
			b = data[nextPos];
			shift += 7;
			result64 |= (long) (b & 127) << shift;
			nextPos++;
		}
		result.longValue = result64;
		return nextPos;
	}

	/**
	 * Eight-byte little-endian counterpart of readFixed32; masking with 0xFFL widens each byte to
	 * a long before it is shifted past 31 bits.
	 */
	public static long readFixed64(byte[] data, int offset) {
		return (data[offset] & 0xFFL) | ((data[offset + 1] & 0xFFL) << 8) | ((data[offset + 2] & 0xFFL) << 16) | ((data[offset + 3] & 0xFFL) << 24) | ((data[offset + 4] & 0xFFL) << 32) | ((data[offset + 5] & 0xFFL) << 40) | ((data[offset + 6] & 0xFFL) << 48) | ((data[offset + 7] & 0xFFL) << 56);
	}
}
