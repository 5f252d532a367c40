/*
 * Defines the protocol buffer types for a two-level message envelope, built on the protobuf-java
 * runtime. MxMessage carries a heartbeat or business type and, optionally, an NGTPMessage. That
 * NGTPMessage bundles a header, dispatcher data (the only extendable type), two optional signature
 * wrappers and an optional opaque service-data payload. Each message is immutable: its PARSER
 * drives a tag-reading constructor, a nested builder assembles new instances, and presence is
 * tracked per field in a bitField0_ mask that the writer, size counter and required-field checks
 * all consult. The static initializer at the bottom builds the file descriptor and field accessor
 * tables, and every getDescriptor and reflective accessor depends on that state.
 */
package com.priratia.tspv2.core.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Groups every message type, enum and the shared descriptor state. The nested types reach the
 * descriptors through this class's static fields. Java initializes a class before any of its
 * static fields is read, so the static block at the end always runs before the first descriptor or
 * accessor-table lookup.
 */
public final class MxNGTPMessage {

	/**
	 * Returns the file descriptor that the assigner callback in the static block stores. Each
	 * enum's getDescriptor indexes into its enum types, and each message type uses a message
	 * descriptor taken from it, so this is the root of all reflection in the file.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Declares no methods of its own. The message and its builder both implement it, so code that
	 * only needs MessageOrBuilder reads such as field lookup by descriptor can accept either form.
	 */
	public interface MxMessageOrBuilder extends MessageOrBuilder {
	}

	public interface NGTPMessageOrBuilder extends MessageOrBuilder {
	}

	/**
	 * Unlike the other OrBuilder interfaces, this one extends ExtendableMessageOrBuilder. Callers
	 * holding either the dispatcher-data message or its builder can therefore query extension
	 * fields through the library's extension accessors. NGTPDispatcherData is the only extendable
	 * type in this file.
	 */
	public interface NGTPDispatcherDataOrBuilder
			extends
			GeneratedMessage.ExtendableMessageOrBuilder<NGTPDispatcherData> {
	}

	public interface NGTPMessageSignatureOrBuilder extends MessageOrBuilder {
	}

	public interface NGTPMessageHeaderOrBuilder extends MessageOrBuilder {
	}

	public interface NGTPServiceDataOrBuilder extends MessageOrBuilder {
	}

	public interface NGTPDispatcherSignatureOrBuilder extends MessageOrBuilder {
	}

	/**
	 * Each constant carries two numbers. The first is its position in the descriptor's value list,
	 * and the second is the number written on the wire. They differ for UNKONWN: index 2, wire
	 * number 255. Serialization uses the wire number, while descriptor lookups use the index.
	 */
	public enum MXMessageType implements ProtocolMessageEnum {
		HEARTBEAT(0, 0), BUSINESS(1, 1), UNKONWN(2, 255);

		/**
		 * These constants equal getNumber() of the matching enum constant. They let callers switch
		 * on raw wire numbers without resolving the enum first.
		 */
		public static final int HEARTBEAT_VALUE = 0;
		public static final int BUSINESS_VALUE = 1;
		public static final int UNKONWN_VALUE = 255;

		/**
		 * Supplies the number that writeEnum and computeEnumSize put on the wire. For UNKONWN that
		 * is 255, which as a varint needs two bytes because it exceeds 127.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Maps a wire number back to a constant. Every number not listed returns null, for example
		 * 2 through 254 or any negative value. The MxMessage parsing constructor treats null as an
		 * unrecognized value and keeps the raw number in the unknown-field set instead of setting
		 * the field.
		 */
		public static MXMessageType valueOf(int value) {
			switch (value) {
			case 0:
				return HEARTBEAT;
			case 1:
				return BUSINESS;
			case 255:
				return UNKONWN;
			default:
				return null;
			}
		}

		/**
		 * Exposes the number-to-constant lookup that the protobuf runtime uses when it resolves
		 * enum values generically.
		 */
		public static Internal.EnumLiteMap<MXMessageType> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Delegates to valueOf(int), so runtime lookups return null for unlisted numbers just as
		 * the parsing constructors see.
		 */
		private static Internal.EnumLiteMap<MXMessageType> internalValueMap = new Internal.EnumLiteMap<MXMessageType>() {
			public MXMessageType findValueByNumber(int number) {
				return MXMessageType.valueOf(number);
			}
		};

		/**
		 * Indexes the descriptor's value list by position, not by wire number. For UNKONWN the
		 * index 2 is used; looking up 255 in this three-entry list would throw
		 * IndexOutOfBoundsException.
		 */
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * This enum is the first enum type in the file descriptor, index 0. The index must follow
		 * the order in which enums appear in the serialized descriptor data.
		 */
		public static final Descriptors.EnumDescriptor getDescriptor() {
			return MxNGTPMessage.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Caches values() once, because values() returns a fresh array on every call.
		 * valueOf(EnumValueDescriptor) indexes this array directly.
		 */
		private static final MXMessageType[] VALUES = values();

		/**
		 * Converts a reflective value descriptor back into a constant. A descriptor from a
		 * different enum type is rejected with IllegalArgumentException. Otherwise the
		 * descriptor's index selects the constant, which assumes the declaration order here
		 * matches the descriptor's value order: index 2 yields UNKONWN.
		 */
		public static MXMessageType valueOf(
				Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		/**
		 * Position in the descriptor's value list, used only by getValueDescriptor.
		 */
		private final int index;
		/**
		 * Wire number written by serialization and returned by getNumber.
		 */
		private final int value;

		private MXMessageType(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * For the first fifteen constants the index and the wire number coincide (ERROR 0/0 through
	 * UPLOAD_TRACK_ACK 14/14). MONITORING_REQUEST breaks the pattern with index 15 but wire number
	 * 255.
	 */
	public enum DSPTMessageType implements ProtocolMessageEnum {
		ERROR(0, 0), CRQM(1, 1), UP_SERVICEDATA(2, 2), DOWN_SERVICEDATA(3, 3),
		DSPT_ACK(4, 4), NOTIFICATION(5, 5), TERMINATE_VOICE(6, 6),
		TERMINATE_EVENT(7, 7), PREPARE_FOR_TERMINATE(8, 8), CHALLENGE(
				9, 9), RESP_SERVICEDATA(10, 10), LOGIN(11, 11), LOGIN_ACK(12,
				12), UPLOAD_TRACK(13, 13), UPLOAD_TRACK_ACK(14, 14),
		MONITORING_REQUEST(15, 255);

		public static final int ERROR_VALUE = 0;
		public static final int CRQM_VALUE = 1;
		public static final int UP_SERVICEDATA_VALUE = 2;
		public static final int DOWN_SERVICEDATA_VALUE = 3;
		public static final int DSPT_ACK_VALUE = 4;
		public static final int NOTIFICATION_VALUE = 5;
		public static final int TERMINATE_VOICE_VALUE = 6;
		public static final int TERMINATE_EVENT_VALUE = 7;
		public static final int PREPARE_FOR_TERMINATE_VALUE = 8;
		public static final int CHALLENGE_VALUE = 9;
		public static final int RESP_SERVICEDATA_VALUE = 10;
		public static final int LOGIN_VALUE = 11;
		public static final int LOGIN_ACK_VALUE = 12;
		public static final int UPLOAD_TRACK_VALUE = 13;
		public static final int UPLOAD_TRACK_ACK_VALUE = 14;
		public static final int MONITORING_REQUEST_VALUE = 255;

		public final int getNumber() {
			return value;
		}

		/**
		 * Wire numbers 0 through 14 and 255 map to constants. Anything else, such as 15 through
		 * 254, returns null. The NGTPDispatcherData parser then files the raw value under unknown
		 * field 3 and leaves hasDsptMessageType false.
		 */
		public static DSPTMessageType valueOf(int value) {
			switch (value) {
			case 0:
				return ERROR;
			case 1:
				return CRQM;
			case 2:
				return UP_SERVICEDATA;
			case 3:
				return DOWN_SERVICEDATA;
			case 4:
				return DSPT_ACK;
			case 5:
				return NOTIFICATION;
			case 6:
				return TERMINATE_VOICE;
			case 7:
				return TERMINATE_EVENT;
			case 8:
				return PREPARE_FOR_TERMINATE;
			case 9:
				return CHALLENGE;
			case 10:
				return RESP_SERVICEDATA;
			case 11:
				return LOGIN;
			case 12:
				return LOGIN_ACK;
			case 13:
				return UPLOAD_TRACK;
			case 14:
				return UPLOAD_TRACK_ACK;
			case 255:
				return MONITORING_REQUEST;
			default:
				return null;
			}
		}

		public static Internal.EnumLiteMap<DSPTMessageType> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Routes the runtime's number lookups through valueOf(int), so the same null result marks
		 * unlisted numbers.
		 */
		private static Internal.EnumLiteMap<DSPTMessageType> internalValueMap = new Internal.EnumLiteMap<DSPTMessageType>() {
			public DSPTMessageType findValueByNumber(int number) {
				return DSPTMessageType.valueOf(number);
			}
		};

		/**
		 * Uses the position index, so MONITORING_REQUEST resolves to entry 15 of the value list
		 * rather than 255.
		 */
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * This enum is the second enum type in the file descriptor, index 1, and the index depends
		 * on declaration order in the serialized data.
		 */
		public static final Descriptors.EnumDescriptor getDescriptor() {
			return MxNGTPMessage.getDescriptor().getEnumTypes().get(1);
		}

		private static final DSPTMessageType[] VALUES = values();

		/**
		 * Rejects value descriptors of any other enum, then maps the descriptor's index into
		 * VALUES. It relies on the constants being declared in the same order as the descriptor
		 * lists them.
		 */
		public static DSPTMessageType valueOf(
				Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DSPTMessageType(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * Sixteen codes have matching index and wire number, 0 through 15. UNKNOWN_ERROR sits at index
	 * 16 with wire number 999, which takes a two-byte varint on the wire because 999 exceeds 127.
	 */
	public enum ErrorCode implements ProtocolMessageEnum {
		PROTOCOL_VERSION_ERROR(0, 0), SERVICE_TYPE_ERROR(1, 1),
		INVALID_DISP_SIGNATURE(2, 2), INVALID_MSG_SIGNATURE(3, 3),
		INVALID_SECURITY_CONTEXT(4, 4), INVALID_NGTP_VERSION(5, 5),
		INVALID_MESSAGE_TYPE(6, 6), INVALID_SERVICEDATA_VERSION(7, 7),
		INVALID_CUSTOMER_KEY(8, 8), SERVICE_DATA_ENCODE_ERROR(9, 9),
		UNLOGIN_ERROR(10, 10), NETWORK_ERROR(11, 11), AUTH_ERROR(12, 12),
		AUTH_EXPIRED(13, 13), BLANK_DISP_TOKEN(14, 14),
		INVALID_DISP_TOKEN(15, 15), UNKNOWN_ERROR(16, 999);

		public static final int PROTOCOL_VERSION_ERROR_VALUE = 0;
		public static final int SERVICE_TYPE_ERROR_VALUE = 1;
		public static final int INVALID_DISP_SIGNATURE_VALUE = 2;
		public static final int INVALID_MSG_SIGNATURE_VALUE = 3;
		public static final int INVALID_SECURITY_CONTEXT_VALUE = 4;
		public static final int INVALID_NGTP_VERSION_VALUE = 5;
		public static final int INVALID_MESSAGE_TYPE_VALUE = 6;
		public static final int INVALID_SERVICEDATA_VERSION_VALUE = 7;
		public static final int INVALID_CUSTOMER_KEY_VALUE = 8;
		public static final int SERVICE_DATA_ENCODE_ERROR_VALUE = 9;
		public static final int UNLOGIN_ERROR_VALUE = 10;
		public static final int NETWORK_ERROR_VALUE = 11;
		public static final int AUTH_ERROR_VALUE = 12;
		public static final int AUTH_EXPIRED_VALUE = 13;
		public static final int BLANK_DISP_TOKEN_VALUE = 14;
		public static final int INVALID_DISP_TOKEN_VALUE = 15;
		public static final int UNKNOWN_ERROR_VALUE = 999;

		public final int getNumber() {
			return value;
		}

		/**
		 * Numbers 16 through 998, and any other unlisted value, return null. The dispatcher-data
		 * parser then keeps such a raw value under unknown field 17 and reports hasErrorCode as
		 * false.
		 */
		public static ErrorCode valueOf(int value) {
			switch (value) {
			case 0:
				return PROTOCOL_VERSION_ERROR;
			case 1:
				return SERVICE_TYPE_ERROR;
			case 2:
				return INVALID_DISP_SIGNATURE;
			case 3:
				return INVALID_MSG_SIGNATURE;
			case 4:
				return INVALID_SECURITY_CONTEXT;
			case 5:
				return INVALID_NGTP_VERSION;
			case 6:
				return INVALID_MESSAGE_TYPE;
			case 7:
				return INVALID_SERVICEDATA_VERSION;
			case 8:
				return INVALID_CUSTOMER_KEY;
			case 9:
				return SERVICE_DATA_ENCODE_ERROR;
			case 10:
				return UNLOGIN_ERROR;
			case 11:
				return NETWORK_ERROR;
			case 12:
				return AUTH_ERROR;
			case 13:
				return AUTH_EXPIRED;
			case 14:
				return BLANK_DISP_TOKEN;
			case 15:
				return INVALID_DISP_TOKEN;
			case 999:
				return UNKNOWN_ERROR;
			default:
				return null;
			}
		}

		public static Internal.EnumLiteMap<ErrorCode> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Delegates to valueOf(int), so generic runtime lookups and the parser agree on which
		 * numbers are unknown.
		 */
		private static Internal.EnumLiteMap<ErrorCode> internalValueMap = new Internal.EnumLiteMap<ErrorCode>() {
			public ErrorCode findValueByNumber(int number) {
				return ErrorCode.valueOf(number);
			}
		};

		/**
		 * Looks up by position, so UNKNOWN_ERROR maps to entry 16 and not 999.
		 */
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Third enum in the file descriptor, index 2, tied to the order in the serialized
		 * descriptor data.
		 */
		public static final Descriptors.EnumDescriptor getDescriptor() {
			return MxNGTPMessage.getDescriptor().getEnumTypes().get(2);
		}

		private static final ErrorCode[] VALUES = values();

		/**
		 * Maps a reflective value descriptor to a constant by its index after confirming it
		 * belongs to this enum. A mismatched type throws IllegalArgumentException.
		 */
		public static ErrorCode valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private ErrorCode(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * Holds nineteen declared fields plus any registered extensions. Each field has its own
	 * presence bit in bitField0_, from 1 for vin up to 262144 (bit 18) for subServiceType.
	 * Instances are immutable once the parser or buildPartial returns them. The nested builder is
	 * the only way to produce new values.
	 */
	public static final class NGTPDispatcherData extends
			GeneratedMessage.ExtendableMessage<NGTPDispatcherData>
			implements
			NGTPDispatcherDataOrBuilder {

		/**
		 * Keeps fields whose tags this class does not recognize, plus enum numbers that valueOf
		 * rejected. writeTo emits them after the known fields and extensions, so re-serializing a
		 * parsed message keeps those bytes.
		 */
		private final UnknownFieldSet unknownFields;

		/**
		 * Used only by buildPartial. The superclass constructor takes over the builder's extension
		 * set; buildPartial copies the declared field values and presence bits right after this
		 * returns.
		 */
		private NGTPDispatcherData(
				GeneratedMessage.ExtendableBuilder<NGTPDispatcherData, ?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Builds the shared default instance without running initFields. The static block that
		 * follows the defaultInstance field fills in the defaults afterwards.
		 */
		private NGTPDispatcherData(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads one message from the stream field by field until the input ends. Fields absent
		 * from the input keep the defaults that initFields set first.
		 */
		private NGTPDispatcherData(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Runs before any tag is read, so a field missing from the input still returns a
			// sensible default rather than null. For example, dsptMessageType becomes ERROR and
			// vin becomes the empty string.
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				// The loop ends when readTag returns 0 at end of input, or when parseUnknownField
				// reports an end-group tag.
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// A protobuf tag is the field number shifted left by three, OR'd with the wire
					// type. Here 10 = 1<<3 | 2, which is field 1, length-delimited. The bytes are
					// stored raw as a ByteString; getVin decodes them to UTF-8 only when first
					// asked.
					case 10: {
						ByteString bs = input.readBytes();
						bitField0_ |= 1;
						vin_ = bs;
						break;
					}
					// 16 = 2<<3 | 0, which is field 2 read as a varint int32.
					case 16:
						bitField0_ |= 2;
						eventCreationTime_ = input.readInt32();
						break;
					// 24 = 3<<3 | 0. An enum number that DSPTMessageType does not define, say 20,
					// is not dropped. It is re-recorded as varint field 3 in the unknown set, so
					// it survives re-serialization while hasDsptMessageType stays false.
					case 24: {
						int rawValue = input.readEnum();
						DSPTMessageType value = DSPTMessageType
								.valueOf(rawValue);
						if (value == null) {
							unknownFieldsBuilder.mergeVarintField(3, rawValue);
						} else {
							bitField0_ |= 4;
							dsptMessageType_ = value;
						}
						break;
					}
					// 32 and 40 are fields 4 and 5 as varints. Both counters are read as signed
					// int32, so a negative value on the wire arrives as a negative Java int.
					case 32:
						bitField0_ |= 8;
						downlinkCounter_ = input.readInt32();
						break;
					case 40:
						bitField0_ |= 16;
						uplinkCounter_ = input.readInt32();
						break;
					// 49 = 6<<3 | 1, where wire type 1 means a fixed 64-bit value. readFixed64
					// always consumes eight bytes, whatever the magnitude of the value.
					case 49:
						bitField0_ |= 32;
						basicPosition_ = input.readFixed64();
						break;
					// 56 is field 7, unsigned varint. readUInt32 returns a Java int, so wire
					// values above 2147483647 appear here as negative numbers.
					case 56:
						bitField0_ |= 64;
						serviceType_ = input.readUInt32();
						break;
					case 64:
						bitField0_ |= 128;
						serviceDataMessageLength_ = input.readInt32();
						break;
					case 72:
						bitField0_ |= 256;
						serviceDataEncoding_ = input.readInt32();
						break;
					// 80 is field 10, an unsigned varint, subject to the same int range caveat as
					// serviceType.
					case 80:
						bitField0_ |= 512;
						serviceDataProtocolVersion_ = input.readUInt32();
						break;
					case 88:
						bitField0_ |= 1024;
						customerKey_ = input.readInt32();
						break;
					case 96:
						bitField0_ |= 2048;
						networkInfo_ = input.readUInt32();
						break;
					case 104:
						bitField0_ |= 4096;
						simInfo_ = input.readUInt32();
						break;
					case 112:
						bitField0_ |= 8192;
						hmiLanguage_ = input.readInt32();
						break;
					// 122 = 15<<3 | 2, the length-delimited iccid bytes. Like vin, they are kept
					// raw and decoded lazily by getIccid.
					case 122: {
						ByteString bs = input.readBytes();
						bitField0_ |= 16384;
						iccid_ = bs;
						break;
					}
					case 128:
						bitField0_ |= 32768;
						eventId_ = input.readInt32();
						break;
					// 136 = 17<<3 | 0. Error codes that ErrorCode does not define, for instance
					// 500, are kept in the unknown set as field 17 and leave hasErrorCode false.
					case 136: {
						int rawValue = input.readEnum();
						ErrorCode value = ErrorCode.valueOf(rawValue);
						if (value == null) {
							unknownFieldsBuilder.mergeVarintField(17, rawValue);
						} else {
							bitField0_ |= 65536;
							errorCode_ = value;
						}
						break;
					}
					// 144 = 18<<3 | 0, the purpose field as a varint int32.
					case 144:
						bitField0_ |= 131072;
						purpose_ = input.readInt32();
						break;
					// 256 = 32<<3 | 0, so subServiceType is field 32. The gap after field 18 means
					// tags for fields 19 to 31 fall through to the default branch.
					case 256:
						bitField0_ |= 262144;
						subServiceType_ = input.readInt32();
						break;
					// The extendable variant of parseUnknownField first consults the extension
					// registry for the field number. If no extension claims it, the raw field goes
					// into unknownFieldsBuilder. A false result means an end-group tag, which
					// stops the loop.
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly filled message to the exception. A builder's mergeFrom can
				// then recover the fields read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O failures are rewrapped as InvalidProtocolBufferException, so callers
				// see one exception type that still carries the partial message.
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Runs on both success and failure, so even an unfinished message handed out
				// through the exception has a built unknown-field set. makeExtensionsImmutable
				// freezes the extension map read so far.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Shared empty instance returned by getDefaultInstance. Merge methods compare against it
		 * by identity to skip work, and field getters elsewhere use it as the value of an absent
		 * nested message.
		 */
		private static final NGTPDispatcherData defaultInstance = new NGTPDispatcherData(
				true);

		static {
			// Static initializers run in textual order, so defaultInstance already exists here.
			// initFields gives it the declared defaults while bitField0_ stays 0, meaning no field
			// counts as present.
			defaultInstance.initFields();
		}

		public static NGTPDispatcherData getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPDispatcherData getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reading this field of the outer class forces the outer class's static block to run
		 * first. That block assigns the descriptor.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpDispatcherDataDescriptor;
		}

		/**
		 * On first use, the library binds the table's camel-case field names to this class's and
		 * the builder's accessor methods by reflection. Later calls reuse that binding.
		 */
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpDispatcherDataFieldAccessorTable
					.ensureFieldAccessorsInitialized(
							NGTPDispatcherData.class,
							NGTPDispatcherDataBuilder.class);
		}

		/**
		 * AbstractParser supplies every parseFrom overload on top of parsePartialFrom. Its
		 * non-partial forms also check isInitialized and throw InvalidProtocolBufferException when
		 * a required field is missing, for example a message with no customerKey.
		 */
		public static Parser<NGTPDispatcherData> PARSER = new AbstractParser<NGTPDispatcherData>() {
			public NGTPDispatcherData parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPDispatcherData(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPDispatcherData> getParserForType() {
			return PARSER;
		}

		/**
		 * One presence bit per declared field, assigned in declaration order: 1 vin, 2
		 * eventCreationTime, 4 dsptMessageType, and so on up to 262144 for subServiceType. The
		 * getters return defaults when a bit is clear, so only these bits tell a real zero from an
		 * absent field.
		 */
		private int bitField0_;

		public static final int VIN_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString. Parsing stores bytes, builders store Strings, and
		 * each getter converts on demand and caches the converted form.
		 */
		private Object vin_;

		public boolean hasVin() {
			return ((bitField0_ & 1) == 1);
		}

		/**
		 * A parsed value arrives as bytes and is decoded here. The String is cached only when the
		 * bytes are valid UTF-8. Invalid bytes are decoded again on each call, keeping the
		 * original bytes so getVinBytes and writeTo can reproduce them exactly.
		 */
		public String getVin() {
			Object ref = vin_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					vin_ = s;
				}
				return s;
			}
		}

		/**
		 * The reverse conversion. A cached String is re-encoded as UTF-8 once and the ByteString
		 * replaces it. writeTo and getSerializedSize call this, so after the first serialization
		 * the field holds bytes again.
		 */
		public ByteString getVinBytes() {
			Object ref = vin_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				vin_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int EVENT_CREATION_TIME_FIELD_NUMBER = 2;
		private int eventCreationTime_;

		public boolean hasEventCreationTime() {
			return ((bitField0_ & 2) == 2);
		}

		public int getEventCreationTime() {
			return eventCreationTime_;
		}

		public static final int DSPT_MESSAGE_TYPE_FIELD_NUMBER = 3;
		private DSPTMessageType dsptMessageType_;

		public boolean hasDsptMessageType() {
			return ((bitField0_ & 4) == 4);
		}

		public DSPTMessageType getDsptMessageType() {
			return dsptMessageType_;
		}

		public static final int DOWNLINK_COUNTER_FIELD_NUMBER = 4;
		private int downlinkCounter_;

		public boolean hasDownlinkCounter() {
			return ((bitField0_ & 8) == 8);
		}

		public int getDownlinkCounter() {
			return downlinkCounter_;
		}

		public static final int UPLINK_COUNTER_FIELD_NUMBER = 5;
		private int uplinkCounter_;

		public boolean hasUplinkCounter() {
			return ((bitField0_ & 16) == 16);
		}

		public int getUplinkCounter() {
			return uplinkCounter_;
		}

		public static final int BASIC_POSITION_FIELD_NUMBER = 6;
		/**
		 * basicPosition is a 64-bit value that is always written as eight fixed bytes, per the
		 * readFixed64/writeFixed64 pairing.
		 */
		private long basicPosition_;

		public boolean hasBasicPosition() {
			return ((bitField0_ & 32) == 32);
		}

		public long getBasicPosition() {
			return basicPosition_;
		}

		public static final int SERVICE_TYPE_FIELD_NUMBER = 7;
		private int serviceType_;

		public boolean hasServiceType() {
			return ((bitField0_ & 64) == 64);
		}

		public int getServiceType() {
			return serviceType_;
		}

		public static final int SERVICE_DATA_MESSAGE_LENGTH_FIELD_NUMBER = 8;
		private int serviceDataMessageLength_;

		public boolean hasServiceDataMessageLength() {
			return ((bitField0_ & 128) == 128);
		}

		public int getServiceDataMessageLength() {
			return serviceDataMessageLength_;
		}

		public static final int SERVICE_DATA_ENCODING_FIELD_NUMBER = 9;
		private int serviceDataEncoding_;

		public boolean hasServiceDataEncoding() {
			return ((bitField0_ & 256) == 256);
		}

		public int getServiceDataEncoding() {
			return serviceDataEncoding_;
		}

		public static final int SERVICE_DATA_PROTOCOL_VERSION_FIELD_NUMBER = 10;
		private int serviceDataProtocolVersion_;

		public boolean hasServiceDataProtocolVersion() {
			return ((bitField0_ & 512) == 512);
		}

		public int getServiceDataProtocolVersion() {
			return serviceDataProtocolVersion_;
		}

		public static final int CUSTOMER_KEY_FIELD_NUMBER = 11;
		private int customerKey_;

		public boolean hasCustomerKey() {
			return ((bitField0_ & 1024) == 1024);
		}

		public int getCustomerKey() {
			return customerKey_;
		}

		public static final int NETWORK_INFO_FIELD_NUMBER = 12;
		private int networkInfo_;

		public boolean hasNetworkInfo() {
			return ((bitField0_ & 2048) == 2048);
		}

		public int getNetworkInfo() {
			return networkInfo_;
		}

		public static final int SIM_INFO_FIELD_NUMBER = 13;
		private int simInfo_;

		public boolean hasSimInfo() {
			return ((bitField0_ & 4096) == 4096);
		}

		public int getSimInfo() {
			return simInfo_;
		}

		public static final int HMI_LANGUAGE_FIELD_NUMBER = 14;
		private int hmiLanguage_;

		public boolean hasHmiLanguage() {
			return ((bitField0_ & 8192) == 8192);
		}

		public int getHmiLanguage() {
			return hmiLanguage_;
		}

		public static final int ICCID_FIELD_NUMBER = 15;
		/**
		 * Holds a String or a ByteString, exactly like vin_, with the same lazy UTF-8 conversion
		 * in both directions.
		 */
		private Object iccid_;

		public boolean hasIccid() {
			return ((bitField0_ & 16384) == 16384);
		}

		/**
		 * Decodes the stored bytes and caches the String only when they are valid UTF-8, so
		 * malformed bytes stay intact for re-serialization.
		 */
		public String getIccid() {
			Object ref = iccid_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					iccid_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes a cached String to UTF-8 once and keeps the bytes for later writes and size
		 * computations.
		 */
		public ByteString getIccidBytes() {
			Object ref = iccid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				iccid_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int EVENT_ID_FIELD_NUMBER = 16;
		private int eventId_;

		public boolean hasEventId() {
			return ((bitField0_ & 32768) == 32768);
		}

		public int getEventId() {
			return eventId_;
		}

		public static final int ERROR_CODE_FIELD_NUMBER = 17;
		private ErrorCode errorCode_;

		public boolean hasErrorCode() {
			return ((bitField0_ & 65536) == 65536);
		}

		public ErrorCode getErrorCode() {
			return errorCode_;
		}

		public static final int PURPOSE_FIELD_NUMBER = 18;
		private int purpose_;

		public boolean hasPurpose() {
			return ((bitField0_ & 131072) == 131072);
		}

		public int getPurpose() {
			return purpose_;
		}

		public static final int SUB_SERVICE_TYPE_FIELD_NUMBER = 32;
		private int subServiceType_;

		public boolean hasSubServiceType() {
			return ((bitField0_ & 262144) == 262144);
		}

		public int getSubServiceType() {
			return subServiceType_;
		}

		/**
		 * Sets the values the getters return when a presence bit is clear. Called by the parsing
		 * constructor before reading and by the static block for the default instance; it does not
		 * touch bitField0_.
		 */
		private void initFields() {
			vin_ = "";
			eventCreationTime_ = 0;
			dsptMessageType_ = DSPTMessageType.ERROR;
			downlinkCounter_ = 0;
			uplinkCounter_ = 0;
			basicPosition_ = 0L;
			serviceType_ = 0;
			serviceDataMessageLength_ = 0;
			serviceDataEncoding_ = 0;
			serviceDataProtocolVersion_ = 0;
			customerKey_ = 0;
			networkInfo_ = 0;
			simInfo_ = 0;
			hmiLanguage_ = 0;
			iccid_ = "";
			eventId_ = 0;
			errorCode_ = ErrorCode.PROTOCOL_VERSION_ERROR;
			purpose_ = 0;
			subServiceType_ = 0;
		}

		/**
		 * Cache for isInitialized: -1 not yet computed, 0 incomplete, 1 complete. The cache relies
		 * on presence bits not changing once the message has been handed out.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Eight fields are required here: vin, eventCreationTime, dsptMessageType,
		 * downlinkCounter, uplinkCounter, serviceDataEncoding, serviceDataProtocolVersion and
		 * customerKey. Any registered extensions must also be complete. A message lacking only
		 * customerKey is stored as 0 in the cache, and build() or a non-partial parse then throws.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasVin()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasEventCreationTime()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDsptMessageType()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDownlinkCounter()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasUplinkCounter()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasServiceDataEncoding()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasServiceDataProtocolVersion()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCustomerKey()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!extensionsAreInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first so the size is memoized before the bytes go out. Fields
		 * are written in ascending field-number order, then extensions numbered below 128, then
		 * the unknown fields kept from parsing.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			com.google.protobuf.GeneratedMessage.ExtendableMessage<NGTPDispatcherData>.ExtensionWriter extensionWriter = newExtensionWriter();
			if (((bitField0_ & 1) == 1)) {
				// Goes through getVinBytes rather than the raw field, because vin_ may currently
				// hold a String. That call also replaces the String with its encoded bytes.
				output.writeBytes(1, getVinBytes());
			}
			if (((bitField0_ & 2) == 2)) {
				output.writeInt32(2, eventCreationTime_);
			}
			if (((bitField0_ & 4) == 4)) {
				// Writes the enum's wire number, so MONITORING_REQUEST goes out as 255 even though
				// its descriptor index is 15.
				output.writeEnum(3, dsptMessageType_.getNumber());
			}
			if (((bitField0_ & 8) == 8)) {
				output.writeInt32(4, downlinkCounter_);
			}
			if (((bitField0_ & 16) == 16)) {
				output.writeInt32(5, uplinkCounter_);
			}
			if (((bitField0_ & 32) == 32)) {
				output.writeFixed64(6, basicPosition_);
			}
			if (((bitField0_ & 64) == 64)) {
				output.writeUInt32(7, serviceType_);
			}
			if (((bitField0_ & 128) == 128)) {
				output.writeInt32(8, serviceDataMessageLength_);
			}
			if (((bitField0_ & 256) == 256)) {
				output.writeInt32(9, serviceDataEncoding_);
			}
			if (((bitField0_ & 512) == 512)) {
				output.writeUInt32(10, serviceDataProtocolVersion_);
			}
			if (((bitField0_ & 1024) == 1024)) {
				output.writeInt32(11, customerKey_);
			}
			if (((bitField0_ & 2048) == 2048)) {
				output.writeUInt32(12, networkInfo_);
			}
			if (((bitField0_ & 4096) == 4096)) {
				output.writeUInt32(13, simInfo_);
			}
			if (((bitField0_ & 8192) == 8192)) {
				output.writeInt32(14, hmiLanguage_);
			}
			if (((bitField0_ & 16384) == 16384)) {
				output.writeBytes(15, getIccidBytes());
			}
			if (((bitField0_ & 32768) == 32768)) {
				output.writeInt32(16, eventId_);
			}
			if (((bitField0_ & 65536) == 65536)) {
				output.writeEnum(17, errorCode_.getNumber());
			}
			if (((bitField0_ & 131072) == 131072)) {
				output.writeInt32(18, purpose_);
			}
			if (((bitField0_ & 262144) == 262144)) {
				output.writeInt32(32, subServiceType_);
			}
			// Emits the stored extensions whose field numbers lie below 128, after all declared
			// fields, keeping the overall output in field-number order.
			extensionWriter.writeUntil(128, output);
			// Unknown fields, including enum numbers the parser did not recognize, go last, so a
			// parse-then-write round trip keeps them.
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not yet computed. The message does not change after it is handed out, so the
		 * first computed size is reused by every later writeTo and by a parent's length prefix.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Adds tag plus payload size for each present field. For example, eventCreationTime 300
		 * costs 1 tag byte plus 2 varint bytes, which is 3. basicPosition always costs 1 + 8 = 9.
		 * subServiceType's tag 256 exceeds 127, so its tag alone needs 2 bytes. A negative int32
		 * value costs 10 payload bytes because it is sign-extended to 64 bits.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeBytesSize(1, getVinBytes());
			}
			if (((bitField0_ & 2) == 2)) {
				size += CodedOutputStream.computeInt32Size(2,
						eventCreationTime_);
			}
			if (((bitField0_ & 4) == 4)) {
				size += CodedOutputStream.computeEnumSize(3,
						dsptMessageType_.getNumber());
			}
			if (((bitField0_ & 8) == 8)) {
				size += CodedOutputStream.computeInt32Size(4, downlinkCounter_);
			}
			if (((bitField0_ & 16) == 16)) {
				size += CodedOutputStream.computeInt32Size(5, uplinkCounter_);
			}
			if (((bitField0_ & 32) == 32)) {
				size += CodedOutputStream.computeFixed64Size(6, basicPosition_);
			}
			if (((bitField0_ & 64) == 64)) {
				size += CodedOutputStream.computeUInt32Size(7, serviceType_);
			}
			if (((bitField0_ & 128) == 128)) {
				size += CodedOutputStream.computeInt32Size(8,
						serviceDataMessageLength_);
			}
			if (((bitField0_ & 256) == 256)) {
				size += CodedOutputStream.computeInt32Size(9,
						serviceDataEncoding_);
			}
			if (((bitField0_ & 512) == 512)) {
				size += CodedOutputStream.computeUInt32Size(10,
						serviceDataProtocolVersion_);
			}
			if (((bitField0_ & 1024) == 1024)) {
				size += CodedOutputStream.computeInt32Size(11, customerKey_);
			}
			if (((bitField0_ & 2048) == 2048)) {
				size += CodedOutputStream.computeUInt32Size(12, networkInfo_);
			}
			if (((bitField0_ & 4096) == 4096)) {
				size += CodedOutputStream.computeUInt32Size(13, simInfo_);
			}
			if (((bitField0_ & 8192) == 8192)) {
				size += CodedOutputStream.computeInt32Size(14, hmiLanguage_);
			}
			if (((bitField0_ & 16384) == 16384)) {
				size += CodedOutputStream.computeBytesSize(15, getIccidBytes());
			}
			if (((bitField0_ & 32768) == 32768)) {
				size += CodedOutputStream.computeInt32Size(16, eventId_);
			}
			if (((bitField0_ & 65536) == 65536)) {
				size += CodedOutputStream.computeEnumSize(17,
						errorCode_.getNumber());
			}
			if (((bitField0_ & 131072) == 131072)) {
				size += CodedOutputStream.computeInt32Size(18, purpose_);
			}
			if (((bitField0_ & 262144) == 262144)) {
				size += CodedOutputStream.computeInt32Size(32, subServiceType_);
			}
			// Includes the bytes of every stored extension, so the total matches what writeTo
			// emits through the extension writer.
			size += extensionsSerializedSize();
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		/**
		 * Java serialization goes through the superclass's replacement object instead of writing
		 * this class's fields directly.
		 */
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Every parseFrom and parseDelimitedFrom overload below delegates to PARSER. They all
		 * throw InvalidProtocolBufferException on malformed input or on missing required fields.
		 */
		public static NGTPDispatcherData parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPDispatcherData parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPDispatcherData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPDispatcherData parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPDispatcherData parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPDispatcherData parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix and then exactly that many bytes. This allows several
		 * messages to sit back to back in one stream. The library returns null when the stream is
		 * already at its end before the prefix.
		 */
		public static NGTPDispatcherData parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPDispatcherData parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPDispatcherData parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPDispatcherData parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Starts an empty builder: every bit is clear and every value is at its default.
		 */
		public static NGTPDispatcherDataBuilder newBuilder() {
			return NGTPDispatcherDataBuilder.create();
		}

		public NGTPDispatcherDataBuilder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Seeds a new builder by merging the prototype, which copies only fields the prototype has
		 * set, plus its extensions and unknown fields. Passing the default instance yields an
		 * empty builder through the identity shortcut in the merge.
		 */
		public static NGTPDispatcherDataBuilder newBuilder(
				NGTPDispatcherData prototype) {
			return newBuilder().mergeNgtpDispatcherData(prototype);
		}

		/**
		 * Copies this message into a fresh builder. The message itself is not changed by later
		 * edits to the builder.
		 */
		public NGTPDispatcherDataBuilder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * The runtime calls this when a parent builder needs an editable child. The parent
		 * reference lets the child's onChanged calls propagate upward.
		 */
		@Override
		protected NGTPDispatcherDataBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPDispatcherDataBuilder builder = new NGTPDispatcherDataBuilder(parent);
			return builder;
		}

		/**
		 * Mutable counterpart of NGTPDispatcherData with its own copies of every field and its own
		 * bitField0_. Each setter sets the matching presence bit and calls onChanged, which
		 * notifies a parent builder when one is attached.
		 */
		public static final class NGTPDispatcherDataBuilder
				extends
				GeneratedMessage.ExtendableBuilder<NGTPDispatcherData, NGTPDispatcherDataBuilder>
				implements
				NGTPDispatcherDataOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpDispatcherDataFieldAccessorTable
						.ensureFieldAccessorsInitialized(
								NGTPDispatcherData.class,
								NGTPDispatcherDataBuilder.class);
			}

			private NGTPDispatcherDataBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPDispatcherDataBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Has no work in either case, because this type has no nested message fields that
			 * could need a field builder.
			 */
			private void maybeForceBuilderInitialization() {
				if (NGTPDispatcherData.alwaysUseFieldBuilders) {
				}
			}

			private static NGTPDispatcherDataBuilder create() {
				return new NGTPDispatcherDataBuilder();
			}

			/**
			 * Resets every value to its default and clears each presence bit. super.clear() also
			 * drops extensions and unknown fields. The builder can then be reused as if new.
			 */
			public NGTPDispatcherDataBuilder clear() {
				super.clear();
				vin_ = "";
				bitField0_ = (bitField0_ & ~1);
				eventCreationTime_ = 0;
				bitField0_ = (bitField0_ & ~2);
				dsptMessageType_ = DSPTMessageType.ERROR;
				bitField0_ = (bitField0_ & ~4);
				downlinkCounter_ = 0;
				bitField0_ = (bitField0_ & ~8);
				uplinkCounter_ = 0;
				bitField0_ = (bitField0_ & ~16);
				basicPosition_ = 0L;
				bitField0_ = (bitField0_ & ~32);
				serviceType_ = 0;
				bitField0_ = (bitField0_ & ~64);
				serviceDataMessageLength_ = 0;
				bitField0_ = (bitField0_ & ~128);
				serviceDataEncoding_ = 0;
				bitField0_ = (bitField0_ & ~256);
				serviceDataProtocolVersion_ = 0;
				bitField0_ = (bitField0_ & ~512);
				customerKey_ = 0;
				bitField0_ = (bitField0_ & ~1024);
				networkInfo_ = 0;
				bitField0_ = (bitField0_ & ~2048);
				simInfo_ = 0;
				bitField0_ = (bitField0_ & ~4096);
				hmiLanguage_ = 0;
				bitField0_ = (bitField0_ & ~8192);
				iccid_ = "";
				bitField0_ = (bitField0_ & ~16384);
				eventId_ = 0;
				bitField0_ = (bitField0_ & ~32768);
				errorCode_ = ErrorCode.PROTOCOL_VERSION_ERROR;
				bitField0_ = (bitField0_ & ~65536);
				purpose_ = 0;
				bitField0_ = (bitField0_ & ~131072);
				subServiceType_ = 0;
				bitField0_ = (bitField0_ & ~262144);
				return this;
			}

			/**
			 * Snapshots the current state with buildPartial, which does not enforce required
			 * fields, and merges it into a new builder. The two builders then evolve
			 * independently.
			 */
			public NGTPDispatcherDataBuilder clone() {
				return create().mergeNgtpDispatcherData(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpDispatcherDataDescriptor;
			}

			public NGTPDispatcherData getDefaultInstanceForType() {
				return NGTPDispatcherData.getDefaultInstance();
			}

			/**
			 * Same as buildPartial, except that a missing required field or incomplete extension
			 * throws an UninitializedMessageException before the message is returned.
			 */
			public NGTPDispatcherData build() {
				NGTPDispatcherData result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value to the new message whether or not its bit is set, so an unset
			 * field still carries its default. Only set bits are copied into the result's mask.
			 * For example, a builder with bits 1 and 4 set yields a message where only hasVin and
			 * hasDsptMessageType are true.
			 */
			public NGTPDispatcherData buildPartial() {
				NGTPDispatcherData result = new NGTPDispatcherData(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.vin_ = vin_;
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 2;
				}
				result.eventCreationTime_ = eventCreationTime_;
				if (((from_bitField0_ & 4) == 4)) {
					to_bitField0_ |= 4;
				}
				result.dsptMessageType_ = dsptMessageType_;
				if (((from_bitField0_ & 8) == 8)) {
					to_bitField0_ |= 8;
				}
				result.downlinkCounter_ = downlinkCounter_;
				if (((from_bitField0_ & 16) == 16)) {
					to_bitField0_ |= 16;
				}
				result.uplinkCounter_ = uplinkCounter_;
				if (((from_bitField0_ & 32) == 32)) {
					to_bitField0_ |= 32;
				}
				result.basicPosition_ = basicPosition_;
				if (((from_bitField0_ & 64) == 64)) {
					to_bitField0_ |= 64;
				}
				result.serviceType_ = serviceType_;
				if (((from_bitField0_ & 128) == 128)) {
					to_bitField0_ |= 128;
				}
				result.serviceDataMessageLength_ = serviceDataMessageLength_;
				if (((from_bitField0_ & 256) == 256)) {
					to_bitField0_ |= 256;
				}
				result.serviceDataEncoding_ = serviceDataEncoding_;
				if (((from_bitField0_ & 512) == 512)) {
					to_bitField0_ |= 512;
				}
				result.serviceDataProtocolVersion_ = serviceDataProtocolVersion_;
				if (((from_bitField0_ & 1024) == 1024)) {
					to_bitField0_ |= 1024;
				}
				result.customerKey_ = customerKey_;
				if (((from_bitField0_ & 2048) == 2048)) {
					to_bitField0_ |= 2048;
				}
				result.networkInfo_ = networkInfo_;
				if (((from_bitField0_ & 4096) == 4096)) {
					to_bitField0_ |= 4096;
				}
				result.simInfo_ = simInfo_;
				if (((from_bitField0_ & 8192) == 8192)) {
					to_bitField0_ |= 8192;
				}
				result.hmiLanguage_ = hmiLanguage_;
				if (((from_bitField0_ & 16384) == 16384)) {
					to_bitField0_ |= 16384;
				}
				result.iccid_ = iccid_;
				if (((from_bitField0_ & 32768) == 32768)) {
					to_bitField0_ |= 32768;
				}
				result.eventId_ = eventId_;
				if (((from_bitField0_ & 65536) == 65536)) {
					to_bitField0_ |= 65536;
				}
				result.errorCode_ = errorCode_;
				if (((from_bitField0_ & 131072) == 131072)) {
					to_bitField0_ |= 131072;
				}
				result.purpose_ = purpose_;
				if (((from_bitField0_ & 262144) == 262144)) {
					to_bitField0_ |= 262144;
				}
				result.subServiceType_ = subServiceType_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Takes the typed fast path when the argument is the same message type. Any other
			 * Message is merged field by field through the superclass, using descriptors.
			 */
			public NGTPDispatcherDataBuilder mergeFrom(Message other) {
				if (other instanceof NGTPDispatcherData) {
					return mergeNgtpDispatcherData((NGTPDispatcherData) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only the fields the other message has set, so present fields overwrite and
			 * absent ones leave this builder unchanged. Extensions and unknown fields are merged
			 * too. The default instance is skipped outright because it has nothing set.
			 */
			public NGTPDispatcherDataBuilder mergeNgtpDispatcherData(
					NGTPDispatcherData other) {
				if (other == NGTPDispatcherData.getDefaultInstance())
					return this;
				if (other.hasVin()) {
					bitField0_ |= 1;
					// Copies the raw object, String or ByteString, without a setter. Bytes from a
					// parsed message are carried over without decoding them.
					vin_ = other.vin_;
					onChanged();
				}
				if (other.hasEventCreationTime()) {
					setEventCreationTime(other.getEventCreationTime());
				}
				if (other.hasDsptMessageType()) {
					setDsptMessageType(other.getDsptMessageType());
				}
				if (other.hasDownlinkCounter()) {
					setDownlinkCounter(other.getDownlinkCounter());
				}
				if (other.hasUplinkCounter()) {
					setUplinkCounter(other.getUplinkCounter());
				}
				if (other.hasBasicPosition()) {
					setBasicPosition(other.getBasicPosition());
				}
				if (other.hasServiceType()) {
					setServiceType(other.getServiceType());
				}
				if (other.hasServiceDataMessageLength()) {
					setServiceDataMessageLength(other
							.getServiceDataMessageLength());
				}
				if (other.hasServiceDataEncoding()) {
					setServiceDataEncoding(other.getServiceDataEncoding());
				}
				if (other.hasServiceDataProtocolVersion()) {
					setServiceDataProtocolVersion(other
							.getServiceDataProtocolVersion());
				}
				if (other.hasCustomerKey()) {
					setCustomerKey(other.getCustomerKey());
				}
				if (other.hasNetworkInfo()) {
					setNetworkInfo(other.getNetworkInfo());
				}
				if (other.hasSimInfo()) {
					setSimInfo(other.getSimInfo());
				}
				if (other.hasHmiLanguage()) {
					setHmiLanguage(other.getHmiLanguage());
				}
				if (other.hasIccid()) {
					bitField0_ |= 16384;
					// Also copied raw, and this merge is one of the two ways this builder's iccid_
					// changes; the other is clear.
					iccid_ = other.iccid_;
					onChanged();
				}
				if (other.hasEventId()) {
					setEventId(other.getEventId());
				}
				if (other.hasErrorCode()) {
					setErrorCode(other.getErrorCode());
				}
				if (other.hasPurpose()) {
					setPurpose(other.getPurpose());
				}
				if (other.hasSubServiceType()) {
					setSubServiceType(other.getSubServiceType());
				}
				// Adds the other message's extensions to this builder's, then appends its unknown
				// fields, so data this class cannot interpret is kept through a merge.
				this.mergeExtensionFields(other);
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Applies the same required-field checks as the message. The result is not cached,
			 * because the builder can still change between calls.
			 */
			public final boolean isInitialized() {
				if (!hasVin()) {
					return false;
				}
				if (!hasEventCreationTime()) {
					return false;
				}
				if (!hasDsptMessageType()) {
					return false;
				}
				if (!hasDownlinkCounter()) {
					return false;
				}
				if (!hasUplinkCounter()) {
					return false;
				}
				if (!hasServiceDataEncoding()) {
					return false;
				}
				if (!hasServiceDataProtocolVersion()) {
					return false;
				}
				if (!hasCustomerKey()) {
					return false;
				}
				if (!this.extensionsAreInitialized()) {
					return false;
				}
				return true;
			}

			/**
			 * Parses one message and merges it in. On a parse error, the partial message attached
			 * to the exception is still merged in the finally block before the exception
			 * propagates. The builder therefore keeps every field read before the failure.
			 */
			public NGTPDispatcherDataBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPDispatcherData parsedMessage = null;
				try {
					parsedMessage = NGTPDispatcherData.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// The exception carries the partially constructed message. The parsing
					// constructor attached it in its catch blocks.
					parsedMessage = (NGTPDispatcherData) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpDispatcherData(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			/**
			 * Starts as the empty string, matching initFields, so a message built without setting
			 * vin reports "" and hasVin false.
			 */
			private Object vin_ = "";

			public boolean hasVin() {
				return ((bitField0_ & 1) == 1);
			}

			/**
			 * Rejects null with NullPointerException before any state changes, so the presence bit
			 * is never set for a missing value.
			 */
			public NGTPDispatcherDataBuilder setVin(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				vin_ = value;
				onChanged();
				return this;
			}

			private int eventCreationTime_;

			public boolean hasEventCreationTime() {
				return ((bitField0_ & 2) == 2);
			}

			public NGTPDispatcherDataBuilder setEventCreationTime(int value) {
				bitField0_ |= 2;
				eventCreationTime_ = value;
				onChanged();
				return this;
			}

			/**
			 * Defaults to ERROR, the same value the message's initFields uses, so messages from
			 * builders and from parsing agree on unset fields.
			 */
			private DSPTMessageType dsptMessageType_ = DSPTMessageType.ERROR;

			public boolean hasDsptMessageType() {
				return ((bitField0_ & 4) == 4);
			}

			/**
			 * Null is rejected because writeTo calls getNumber on this value whenever its bit is
			 * set.
			 */
			public NGTPDispatcherDataBuilder setDsptMessageType(
					DSPTMessageType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 4;
				dsptMessageType_ = value;
				onChanged();
				return this;
			}

			private int downlinkCounter_;

			public boolean hasDownlinkCounter() {
				return ((bitField0_ & 8) == 8);
			}

			public NGTPDispatcherDataBuilder setDownlinkCounter(
					int value) {
				bitField0_ |= 8;
				downlinkCounter_ = value;
				onChanged();
				return this;
			}

			private int uplinkCounter_;

			public boolean hasUplinkCounter() {
				return ((bitField0_ & 16) == 16);
			}

			public NGTPDispatcherDataBuilder setUplinkCounter(int value) {
				bitField0_ |= 16;
				uplinkCounter_ = value;
				onChanged();
				return this;
			}

			private long basicPosition_;

			/**
			 * Sets bit 32, which writeTo checks before writing the fixed 64-bit field 6.
			 */
			public NGTPDispatcherDataBuilder setBasicPosition(long value) {
				bitField0_ |= 32;
				basicPosition_ = value;
				onChanged();
				return this;
			}

			private int serviceType_;

			/**
			 * Stored as a Java int and written as an unsigned varint. Negative Java values here
			 * correspond to wire values above 2147483647.
			 */
			public NGTPDispatcherDataBuilder setServiceType(int value) {
				bitField0_ |= 64;
				serviceType_ = value;
				onChanged();
				return this;
			}

			private int serviceDataMessageLength_;

			public NGTPDispatcherDataBuilder setServiceDataMessageLength(
					int value) {
				bitField0_ |= 128;
				serviceDataMessageLength_ = value;
				onChanged();
				return this;
			}

			private int serviceDataEncoding_;

			public boolean hasServiceDataEncoding() {
				return ((bitField0_ & 256) == 256);
			}

			public NGTPDispatcherDataBuilder setServiceDataEncoding(
					int value) {
				bitField0_ |= 256;
				serviceDataEncoding_ = value;
				onChanged();
				return this;
			}

			private int serviceDataProtocolVersion_;

			public boolean hasServiceDataProtocolVersion() {
				return ((bitField0_ & 512) == 512);
			}

			public NGTPDispatcherDataBuilder setServiceDataProtocolVersion(
					int value) {
				bitField0_ |= 512;
				serviceDataProtocolVersion_ = value;
				onChanged();
				return this;
			}

			private int customerKey_;

			public boolean hasCustomerKey() {
				return ((bitField0_ & 1024) == 1024);
			}

			public NGTPDispatcherDataBuilder setCustomerKey(
					int value) {
				bitField0_ |= 1024;
				customerKey_ = value;
				onChanged();
				return this;
			}

			private int networkInfo_;

			public NGTPDispatcherDataBuilder setNetworkInfo(
					int value) {
				bitField0_ |= 2048;
				networkInfo_ = value;
				onChanged();
				return this;
			}

			private int simInfo_;

			public NGTPDispatcherDataBuilder setSimInfo(int value) {
				bitField0_ |= 4096;
				simInfo_ = value;
				onChanged();
				return this;
			}

			private int hmiLanguage_;

			public NGTPDispatcherDataBuilder setHmiLanguage(
					int value) {
				bitField0_ |= 8192;
				hmiLanguage_ = value;
				onChanged();
				return this;
			}

			/**
			 * Starts as the empty string. In this builder it is assigned only by clear and by
			 * merging from a message that has iccid set.
			 */
			private Object iccid_ = "";

			private int eventId_;

			public NGTPDispatcherDataBuilder setEventId(int value) {
				bitField0_ |= 32768;
				eventId_ = value;
				onChanged();
				return this;
			}

			private ErrorCode errorCode_ = ErrorCode.PROTOCOL_VERSION_ERROR;

			/**
			 * Null is rejected because serialization needs the constant's wire number, for example
			 * 999 for UNKNOWN_ERROR.
			 */
			public NGTPDispatcherDataBuilder setErrorCode(ErrorCode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 65536;
				errorCode_ = value;
				onChanged();
				return this;
			}

			private int purpose_;

			public NGTPDispatcherDataBuilder setPurpose(int value) {
				bitField0_ |= 131072;
				purpose_ = value;
				onChanged();
				return this;
			}

			private int subServiceType_;

			public NGTPDispatcherDataBuilder
					setSubServiceType(int value) {
				// Bit 262144 is the nineteenth and last presence bit, although the field number it
				// guards is 32.
				bitField0_ |= 262144;
				subServiceType_ = value;
				onChanged();
				return this;
			}
		}

	}

	/**
	 * Wraps a single required bytes field, number 1. It follows the same parse, build and
	 * serialize cycle as the other message types, without extensions.
	 */
	public static final class NGTPDispatcherSignature extends
			GeneratedMessage implements NGTPDispatcherSignatureOrBuilder {

		/**
		 * Keeps unrecognized fields seen while parsing, and writeTo re-emits them after the
		 * signature bytes.
		 */
		private final UnknownFieldSet unknownFields;

		private NGTPDispatcherSignature(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private NGTPDispatcherSignature(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads tags until the end of input or an end-group tag. Anything other than field 1 goes
		 * to the unknown-field set.
		 */
		private NGTPDispatcherSignature(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// 10 is field 1, length-delimited. The bytes are kept as-is with no UTF-8
					// interpretation, unlike the string fields of NGTPDispatcherData.
					case 10:
						bitField0_ |= 1;
						ngtpDispatcherSignature_ = input.readBytes();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partial message travels with the exception so a builder's mergeFrom can keep
				// what was read.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Runs even after an error, so the unfinished message always has a usable
				// unknown-field set.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Shared empty instance; the merge methods compare against it by identity.
		 */
		private static final NGTPDispatcherSignature defaultInstance = new NGTPDispatcherSignature(
				true);

		static {
			defaultInstance.initFields();
		}

		public static NGTPDispatcherSignature getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPDispatcherSignature getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpDispatcherSignatureDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpDispatcherSignatureFieldAccessorTable
					.ensureFieldAccessorsInitialized(
							NGTPDispatcherSignature.class,
							NGTPDispatcherSignatureBuilder.class);
		}

		public static Parser<NGTPDispatcherSignature> PARSER = new AbstractParser<NGTPDispatcherSignature>() {
			public NGTPDispatcherSignature parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPDispatcherSignature(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPDispatcherSignature> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int NGTP_DISPATCHER_SIGNATURE_FIELD_NUMBER = 1;
		private ByteString ngtpDispatcherSignature_;

		public boolean hasNgtpDispatcherSignature() {
			return ((bitField0_ & 1) == 1);
		}

		public ByteString getNgtpDispatcherSignature() {
			return ngtpDispatcherSignature_;
		}

		/**
		 * An absent signature reads as ByteString.EMPTY rather than null.
		 */
		private void initFields() {
			ngtpDispatcherSignature_ = ByteString.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * The single field is required, so a message without it caches 0. Parsing through the
		 * non-partial PARSER methods or calling build() then fails.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasNgtpDispatcherSignature()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Sizes are memoized first, then the signature bytes and any unknown fields are written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeBytes(1, ngtpDispatcherSignature_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Adds tag, length prefix and payload. A 64-byte signature costs 1 + 1 + 64 = 66 bytes,
		 * because a length under 128 fits in one varint byte.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeBytesSize(1,
						ngtpDispatcherSignature_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NGTPDispatcherSignature parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPDispatcherSignature parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPDispatcherSignature parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPDispatcherSignature parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPDispatcherSignature parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPDispatcherSignature parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPDispatcherSignature parseDelimitedFrom(
				InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPDispatcherSignature parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPDispatcherSignature parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPDispatcherSignature parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPDispatcherSignatureBuilder newBuilder() {
			return NGTPDispatcherSignatureBuilder.create();
		}

		public NGTPDispatcherSignatureBuilder newBuilderForType() {
			return newBuilder();
		}

		public static NGTPDispatcherSignatureBuilder newBuilder(
				NGTPDispatcherSignature prototype) {
			return newBuilder().mergeNgtpDispatcherSignature(prototype);
		}

		public NGTPDispatcherSignatureBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected NGTPDispatcherSignatureBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPDispatcherSignatureBuilder builder = new NGTPDispatcherSignatureBuilder(parent);
			return builder;
		}

		/**
		 * Mutable form of the dispatcher signature: one bytes field plus its presence bit.
		 */
		public static final class NGTPDispatcherSignatureBuilder
				extends
				GeneratedMessage.Builder<NGTPDispatcherSignatureBuilder>
				implements
				NGTPDispatcherSignatureOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpDispatcherSignatureFieldAccessorTable
						.ensureFieldAccessorsInitialized(
								NGTPDispatcherSignature.class,
								NGTPDispatcherSignatureBuilder.class);
			}

			private NGTPDispatcherSignatureBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPDispatcherSignatureBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (NGTPDispatcherSignature.alwaysUseFieldBuilders) {
				}
			}

			private static NGTPDispatcherSignatureBuilder create() {
				return new NGTPDispatcherSignatureBuilder();
			}

			/**
			 * Restores the empty bytes value, clears the presence bit and drops unknown fields
			 * through super.clear().
			 */
			public NGTPDispatcherSignatureBuilder clear() {
				super.clear();
				ngtpDispatcherSignature_ = ByteString.EMPTY;
				bitField0_ = (bitField0_ & ~1);
				return this;
			}

			public NGTPDispatcherSignatureBuilder clone() {
				return create().mergeNgtpDispatcherSignature(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpDispatcherSignatureDescriptor;
			}

			public NGTPDispatcherSignature getDefaultInstanceForType() {
				return NGTPDispatcherSignature.getDefaultInstance();
			}

			public NGTPDispatcherSignature build() {
				NGTPDispatcherSignature result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies the bytes reference and translates the single presence bit. The ByteString is
			 * immutable, so sharing it with the message is enough.
			 */
			public NGTPDispatcherSignature buildPartial() {
				NGTPDispatcherSignature result = new NGTPDispatcherSignature(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.ngtpDispatcherSignature_ = ngtpDispatcherSignature_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public NGTPDispatcherSignatureBuilder mergeFrom(Message other) {
				if (other instanceof NGTPDispatcherSignature) {
					return mergeNgtpDispatcherSignature((NGTPDispatcherSignature) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Bytes fields do not combine: a set signature in the other message replaces this
			 * builder's value entirely.
			 */
			public NGTPDispatcherSignatureBuilder
					mergeNgtpDispatcherSignature(NGTPDispatcherSignature other) {
				if (other == NGTPDispatcherSignature.getDefaultInstance())
					return this;
				if (other.hasNgtpDispatcherSignature()) {
					setNgtpDispatcherSignature(other
							.getNgtpDispatcherSignature());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				if (!hasNgtpDispatcherSignature()) {
					return false;
				}
				return true;
			}

			/**
			 * Merges whatever was parsed, even when parsing fails partway, then rethrows the
			 * original exception.
			 */
			public NGTPDispatcherSignatureBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPDispatcherSignature parsedMessage = null;
				try {
					parsedMessage = NGTPDispatcherSignature.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (NGTPDispatcherSignature) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpDispatcherSignature(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private ByteString ngtpDispatcherSignature_ = ByteString.EMPTY;

			public boolean hasNgtpDispatcherSignature() {
				return ((bitField0_ & 1) == 1);
			}

			/**
			 * Null is rejected before the bit is set. An empty ByteString is accepted and counts
			 * as present.
			 */
			public NGTPDispatcherSignatureBuilder
					setNgtpDispatcherSignature(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				ngtpDispatcherSignature_ = value;
				onChanged();
				return this;
			}
		}

	}

	/**
	 * Carries the service payload as one required opaque bytes field, number 1. Nothing here
	 * interprets its contents.
	 */
	public static final class NGTPServiceData extends GeneratedMessage
			implements
			NGTPServiceDataOrBuilder {

		private final UnknownFieldSet unknownFields;

		private NGTPServiceData(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private NGTPServiceData(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private NGTPServiceData(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Field 1, length-delimited. The payload is stored as received.
					case 10:
						bitField0_ |= 1;
						serviceData_ = input.readBytes();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Unknown fields are finalized whether parsing succeeded or not.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final NGTPServiceData defaultInstance = new NGTPServiceData(
				true);

		static {
			defaultInstance.initFields();
		}

		public static NGTPServiceData getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPServiceData getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpServiceDataDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpServiceDataFieldAccessorTable
					.ensureFieldAccessorsInitialized(NGTPServiceData.class,
							NGTPServiceDataBuilder.class);
		}

		public static Parser<NGTPServiceData> PARSER = new AbstractParser<NGTPServiceData>() {
			public NGTPServiceData parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPServiceData(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPServiceData> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int SERVICE_DATA_FIELD_NUMBER = 1;
		private ByteString serviceData_;

		public boolean hasServiceData() {
			return ((bitField0_ & 1) == 1);
		}

		/**
		 * Returns ByteString.EMPTY when the payload is absent, so check hasServiceData to tell
		 * absent from empty.
		 */
		public ByteString getServiceData() {
			return serviceData_;
		}

		private void initFields() {
			serviceData_ = ByteString.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * The payload is required. An instance without it caches 0, and build() or a non-partial
		 * parse rejects it.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasServiceData()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeBytes(1, serviceData_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * A 200-byte payload costs 1 tag byte + 2 length bytes (200 exceeds 127) + 200, which is
		 * 203.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream
						.computeBytesSize(1, serviceData_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NGTPServiceData parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPServiceData parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPServiceData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPServiceData parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPServiceData parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPServiceData parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPServiceData parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPServiceData parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPServiceData parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPServiceData parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPServiceDataBuilder newBuilder() {
			return NGTPServiceDataBuilder.create();
		}

		public NGTPServiceDataBuilder newBuilderForType() {
			return newBuilder();
		}

		public static NGTPServiceDataBuilder newBuilder(
				NGTPServiceData prototype) {
			return newBuilder().mergeNgtpServiceData(prototype);
		}

		public NGTPServiceDataBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected NGTPServiceDataBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPServiceDataBuilder builder = new NGTPServiceDataBuilder(parent);
			return builder;
		}

		public static final class NGTPServiceDataBuilder
				extends GeneratedMessage.Builder<NGTPServiceDataBuilder> implements
				NGTPServiceDataOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpServiceDataFieldAccessorTable
						.ensureFieldAccessorsInitialized(
								NGTPServiceData.class,
								NGTPServiceDataBuilder.class);
			}

			private NGTPServiceDataBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPServiceDataBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (NGTPServiceData.alwaysUseFieldBuilders) {
				}
			}

			private static NGTPServiceDataBuilder create() {
				return new NGTPServiceDataBuilder();
			}

			/**
			 * Returns the payload to empty and clears its presence bit.
			 */
			public NGTPServiceDataBuilder clear() {
				super.clear();
				serviceData_ = ByteString.EMPTY;
				bitField0_ = (bitField0_ & ~1);
				return this;
			}

			public NGTPServiceDataBuilder clone() {
				return create().mergeNgtpServiceData(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpServiceDataDescriptor;
			}

			public NGTPServiceData getDefaultInstanceForType() {
				return NGTPServiceData.getDefaultInstance();
			}

			public NGTPServiceData build() {
				NGTPServiceData result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public NGTPServiceData buildPartial() {
				NGTPServiceData result = new NGTPServiceData(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.serviceData_ = serviceData_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public NGTPServiceDataBuilder mergeFrom(Message other) {
				if (other instanceof NGTPServiceData) {
					return mergeNgtpServiceData((NGTPServiceData) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * A set payload in the other message replaces this builder's payload. There is no byte
			 * concatenation.
			 */
			public NGTPServiceDataBuilder mergeNgtpServiceData(
					NGTPServiceData other) {
				if (other == NGTPServiceData.getDefaultInstance())
					return this;
				if (other.hasServiceData()) {
					setServiceData(other.getServiceData());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				if (!hasServiceData()) {
					return false;
				}
				return true;
			}

			/**
			 * Partial data read before a parse error is merged before the error is rethrown.
			 */
			public NGTPServiceDataBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPServiceData parsedMessage = null;
				try {
					parsedMessage = NGTPServiceData.PARSER.parsePartialFrom(
							input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (NGTPServiceData) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpServiceData(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private ByteString serviceData_ = ByteString.EMPTY;

			public boolean hasServiceData() {
				return ((bitField0_ & 1) == 1);
			}

			/**
			 * Setting an empty ByteString still marks the payload as present, which satisfies the
			 * required-field check.
			 */
			public NGTPServiceDataBuilder setServiceData(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				serviceData_ = value;
				onChanged();
				return this;
			}
		}

	}

	/**
	 * Wraps a single required bytes field, number 1, with the same lifecycle as the dispatcher
	 * signature.
	 */
	public static final class NGTPMessageSignature extends
			GeneratedMessage implements NGTPMessageSignatureOrBuilder {

		private final UnknownFieldSet unknownFields;

		private NGTPMessageSignature(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private NGTPMessageSignature(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Field 1 is read as raw bytes; all other tags are preserved as unknown fields.
		 */
		private NGTPMessageSignature(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// 10 = 1<<3 | 2, the length-delimited signature bytes.
					case 10:
						bitField0_ |= 1;
						ngtpMessageSignature_ = input.readBytes();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final NGTPMessageSignature defaultInstance = new NGTPMessageSignature(
				true);

		static {
			defaultInstance.initFields();
		}

		public static NGTPMessageSignature getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPMessageSignature getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpMessageSignatureDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpMessageSignatureFieldAccessorTable
					.ensureFieldAccessorsInitialized(
							NGTPMessageSignature.class,
							NGTPMessageSignatureBuilder.class);
		}

		public static Parser<NGTPMessageSignature> PARSER = new AbstractParser<NGTPMessageSignature>() {
			public NGTPMessageSignature parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPMessageSignature(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPMessageSignature> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int NGTP_MESSAGE_SIGNATURE_FIELD_NUMBER = 1;
		private ByteString ngtpMessageSignature_;

		public boolean hasNgtpMessageSignature() {
			return ((bitField0_ & 1) == 1);
		}

		public ByteString getNgtpMessageSignature() {
			return ngtpMessageSignature_;
		}

		private void initFields() {
			ngtpMessageSignature_ = ByteString.EMPTY;
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * The signature field is required. Absence is cached as 0 and makes build() throw.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasNgtpMessageSignature()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeBytes(1, ngtpMessageSignature_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Each call after the first returns the cached sum of tag, length prefix and signature
		 * bytes, plus unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeBytesSize(1,
						ngtpMessageSignature_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NGTPMessageSignature parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessageSignature parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessageSignature parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessageSignature parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessageSignature parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessageSignature parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessageSignature parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPMessageSignature parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPMessageSignature parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessageSignature parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessageSignatureBuilder newBuilder() {
			return NGTPMessageSignatureBuilder.create();
		}

		public NGTPMessageSignatureBuilder newBuilderForType() {
			return newBuilder();
		}

		public static NGTPMessageSignatureBuilder newBuilder(
				NGTPMessageSignature prototype) {
			return newBuilder().mergeNgtpMessageSignature(prototype);
		}

		public NGTPMessageSignatureBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected NGTPMessageSignatureBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPMessageSignatureBuilder builder = new NGTPMessageSignatureBuilder(parent);
			return builder;
		}

		public static final class NGTPMessageSignatureBuilder
				extends
				GeneratedMessage.Builder<NGTPMessageSignatureBuilder>
				implements
				NGTPMessageSignatureOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpMessageSignatureFieldAccessorTable
						.ensureFieldAccessorsInitialized(
								NGTPMessageSignature.class,
								NGTPMessageSignatureBuilder.class);
			}

			private NGTPMessageSignatureBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPMessageSignatureBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (NGTPMessageSignature.alwaysUseFieldBuilders) {
				}
			}

			private static NGTPMessageSignatureBuilder create() {
				return new NGTPMessageSignatureBuilder();
			}

			/**
			 * Empties the signature, clears its bit and drops unknown fields.
			 */
			public NGTPMessageSignatureBuilder clear() {
				super.clear();
				ngtpMessageSignature_ = ByteString.EMPTY;
				bitField0_ = (bitField0_ & ~1);
				return this;
			}

			public NGTPMessageSignatureBuilder clone() {
				return create().mergeNgtpMessageSignature(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpMessageSignatureDescriptor;
			}

			public NGTPMessageSignature getDefaultInstanceForType() {
				return NGTPMessageSignature.getDefaultInstance();
			}

			public NGTPMessageSignature build() {
				NGTPMessageSignature result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public NGTPMessageSignature buildPartial() {
				NGTPMessageSignature result = new NGTPMessageSignature(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.ngtpMessageSignature_ = ngtpMessageSignature_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public NGTPMessageSignatureBuilder mergeFrom(Message other) {
				if (other instanceof NGTPMessageSignature) {
					return mergeNgtpMessageSignature((NGTPMessageSignature) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Replaces the signature when the other message has one. Unknown fields from the other
			 * message are appended.
			 */
			public NGTPMessageSignatureBuilder mergeNgtpMessageSignature(
					NGTPMessageSignature other) {
				if (other == NGTPMessageSignature.getDefaultInstance())
					return this;
				if (other.hasNgtpMessageSignature()) {
					setNgtpMessageSignature(other.getNgtpMessageSignature());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				if (!hasNgtpMessageSignature()) {
					return false;
				}
				return true;
			}

			/**
			 * Keeps any partially parsed signature, then rethrows the parse error.
			 */
			public NGTPMessageSignatureBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPMessageSignature parsedMessage = null;
				try {
					parsedMessage = NGTPMessageSignature.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (NGTPMessageSignature) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpMessageSignature(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private ByteString ngtpMessageSignature_ = ByteString.EMPTY;

			public boolean hasNgtpMessageSignature() {
				return ((bitField0_ & 1) == 1);
			}

			public NGTPMessageSignatureBuilder
					setNgtpMessageSignature(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				ngtpMessageSignature_ = value;
				onChanged();
				return this;
			}
		}

	}

	/**
	 * Outer envelope: a required type plus an optional nested NGTPMessage. A heartbeat can
	 * therefore be complete with no nested message at all.
	 */
	public static final class MxMessage extends GeneratedMessage implements
			MxMessageOrBuilder {

		private final UnknownFieldSet unknownFields;

		private MxMessage(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private MxMessage(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads the enum type and the nested message. Unrecognized tags and unrecognized enum
		 * numbers land in the unknown-field set.
		 */
		private MxMessage(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// 8 = 1<<3 | 0. An enum number not defined by MXMessageType, such as 2, is
					// kept as unknown varint field 1, and hasMessageType stays false.
					case 8: {
						int rawValue = input.readEnum();
						MXMessageType value = MXMessageType.valueOf(rawValue);
						if (value == null) {
							unknownFieldsBuilder.mergeVarintField(1, rawValue);
						} else {
							bitField0_ |= 1;
							messageType_ = value;
						}
						break;
					}
					// 18 = 2<<3 | 2, the nested message. Protobuf merges repeated occurrences of a
					// singular message field. If the field was already read, the earlier value is
					// turned into a builder so the new occurrence can be merged into it.
					case 18: {
						NGTPMessage.NGTPMessageBuilder subBuilder = null;
						if (((bitField0_ & 2) == 2)) {
							subBuilder = ngtpMessage_.toBuilder();
						}
						ngtpMessage_ = input.readMessage(NGTPMessage.PARSER,
								extensionRegistry);
						// When a second occurrence arrives, its set fields overwrite the first's
						// and the rest survive. For example, a header in the first occurrence and
						// service data in the second yield one NGTPMessage with both.
						if (subBuilder != null) {
							subBuilder.mergeNgtpMessage(ngtpMessage_);
							ngtpMessage_ = subBuilder.buildPartial();
						}
						bitField0_ |= 2;
						break;
					}
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Always finalizes the unknown-field set, even when the message is handed back
				// through an exception.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Shared empty envelope. Its nested field is NGTPMessage's default instance, so getters
		 * never return null.
		 */
		private static final MxMessage defaultInstance = new MxMessage(
				true);

		static {
			defaultInstance.initFields();
		}

		public static MxMessage getDefaultInstance() {
			return defaultInstance;
		}

		public MxMessage getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.mxMessageDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.mxMessageFieldAccessorTable
					.ensureFieldAccessorsInitialized(MxMessage.class,
							MxMessageBuilder.class);
		}

		public static Parser<MxMessage> PARSER = new AbstractParser<MxMessage>() {
			public MxMessage parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new MxMessage(input, extensionRegistry);
			}
		};

		@Override
		public Parser<MxMessage> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
		private MXMessageType messageType_;

		public boolean hasMessageType() {
			return ((bitField0_ & 1) == 1);
		}

		public MXMessageType getMessageType() {
			return messageType_;
		}

		public static final int NGTP_MESSAGE_FIELD_NUMBER = 2;
		private NGTPMessage ngtpMessage_;

		public boolean hasNgtpMessage() {
			return ((bitField0_ & 2) == 2);
		}

		public NGTPMessage getNgtpMessage() {
			return ngtpMessage_;
		}

		/**
		 * Returns the same immutable nested instance as getNgtpMessage. The OrBuilder return type
		 * matches the builder's interface.
		 */
		public NGTPMessageOrBuilder getNgtpMessageOrBuilder() {
			return ngtpMessage_;
		}

		/**
		 * The nested field defaults to NGTPMessage's shared empty instance, so an absent nested
		 * message reads as an empty one, not null.
		 */
		private void initFields() {
			messageType_ = MXMessageType.HEARTBEAT;
			ngtpMessage_ = NGTPMessage.getDefaultInstance();
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * Only messageType is required. The nested message is validated only when present, so a
		 * heartbeat without a nested message is complete, but a present nested message lacking its
		 * header makes the envelope incomplete.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasMessageType()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (hasNgtpMessage()) {
				if (!getNgtpMessage().isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * The size computation is done first. writeMessage then prefixes the nested message with
		 * its length, which comes from the nested message's own memoized size.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeEnum(1, messageType_.getNumber());
			}
			if (((bitField0_ & 2) == 2)) {
				output.writeMessage(2, ngtpMessage_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * computeMessageSize counts the tag, the varint length prefix and the nested message's
		 * full size. A 120-byte nested message therefore costs 1 + 1 + 120 = 122 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeEnumSize(1,
						messageType_.getNumber());
			}
			if (((bitField0_ & 2) == 2)) {
				size += CodedOutputStream.computeMessageSize(2,
						ngtpMessage_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static MxMessage parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static MxMessage parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static MxMessage parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static MxMessage parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static MxMessage parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static MxMessage parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static MxMessage parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static MxMessage parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static MxMessage parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static MxMessage parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static MxMessageBuilder newBuilder() {
			return MxMessageBuilder.create();
		}

		public MxMessageBuilder newBuilderForType() {
			return newBuilder();
		}

		public static MxMessageBuilder newBuilder(MxMessage prototype) {
			return newBuilder().mergeMxMessage(prototype);
		}

		public MxMessageBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected MxMessageBuilder newBuilderForType(
				BuilderParent parent) {
			MxMessageBuilder builder = new MxMessageBuilder(parent);
			return builder;
		}

		/**
		 * Mutable envelope. The nested message is held either as a plain immutable value or
		 * through a SingleFieldBuilder once a child builder is needed.
		 */
		public static final class MxMessageBuilder extends
				GeneratedMessage.Builder<MxMessageBuilder> implements
				MxMessageOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.mxMessageFieldAccessorTable
						.ensureFieldAccessorsInitialized(MxMessage.class,
								MxMessageBuilder.class);
			}

			private MxMessageBuilder() {
				maybeForceBuilderInitialization();
			}

			private MxMessageBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Only when the library's alwaysUseFieldBuilders flag is set does this switch the
			 * nested field into field-builder mode immediately.
			 */
			private void maybeForceBuilderInitialization() {
				if (MxMessage.alwaysUseFieldBuilders) {
					getNgtpMessageFieldBuilder();
				}
			}

			private static MxMessageBuilder create() {
				return new MxMessageBuilder();
			}

			/**
			 * Resets the type to HEARTBEAT and clears both bits. The nested field is reset either
			 * by restoring the default instance or by clearing the field builder, depending on
			 * which one currently holds it.
			 */
			public MxMessageBuilder clear() {
				super.clear();
				messageType_ = MXMessageType.HEARTBEAT;
				bitField0_ = (bitField0_ & ~1);
				if (ngtpMessageBuilder_ == null) {
					ngtpMessage_ = NGTPMessage.getDefaultInstance();
				} else {
					ngtpMessageBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~2);
				return this;
			}

			public MxMessageBuilder clone() {
				return create().mergeMxMessage(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.mxMessageDescriptor;
			}

			public MxMessage getDefaultInstanceForType() {
				return MxMessage.getDefaultInstance();
			}

			public MxMessage build() {
				MxMessage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * The nested value is taken from whichever holder is active: the stored message, or
			 * the field builder's current message.
			 */
			public MxMessage buildPartial() {
				MxMessage result = new MxMessage(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.messageType_ = messageType_;
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 2;
				}
				if (ngtpMessageBuilder_ == null) {
					result.ngtpMessage_ = ngtpMessage_;
				} else {
					result.ngtpMessage_ = ngtpMessageBuilder_.build();
				}
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public MxMessageBuilder mergeFrom(Message other) {
				if (other instanceof MxMessage) {
					return mergeMxMessage((MxMessage) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies the type when the other message has one. A set nested message is merged into
			 * the existing one rather than replacing it.
			 */
			public MxMessageBuilder mergeMxMessage(MxMessage other) {
				if (other == MxMessage.getDefaultInstance())
					return this;
				if (other.hasMessageType()) {
					setMessageType(other.getMessageType());
				}
				if (other.hasNgtpMessage()) {
					mergeNgtpMessage(other.getNgtpMessage());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Requires messageType. When a nested message is present it must itself be complete;
			 * getNgtpMessage reads it from whichever holder is active.
			 */
			public final boolean isInitialized() {
				if (!hasMessageType()) {
					return false;
				}
				if (hasNgtpMessage()) {
					if (!getNgtpMessage().isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * Any envelope data parsed before a failure is merged before the exception propagates.
			 */
			public MxMessageBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				MxMessage parsedMessage = null;
				try {
					parsedMessage = MxMessage.PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (MxMessage) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeMxMessage(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private MXMessageType messageType_ = MXMessageType.HEARTBEAT;

			public boolean hasMessageType() {
				return ((bitField0_ & 1) == 1);
			}

			public MxMessageBuilder
					setMessageType(MXMessageType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				messageType_ = value;
				onChanged();
				return this;
			}

			/**
			 * Exactly one of these two holds the nested value at a time. ngtpMessage_ is used
			 * until getNgtpMessageFieldBuilder runs; from then on it is null and all reads and
			 * writes go through ngtpMessageBuilder_.
			 */
			private NGTPMessage ngtpMessage_ = NGTPMessage
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPMessage,
					NGTPMessage.NGTPMessageBuilder, NGTPMessageOrBuilder> ngtpMessageBuilder_;

			public boolean hasNgtpMessage() {
				return ((bitField0_ & 2) == 2);
			}

			/**
			 * Reads from whichever holder is active, so callers never see the null that
			 * ngtpMessage_ holds in field-builder mode.
			 */
			public NGTPMessage getNgtpMessage() {
				if (ngtpMessageBuilder_ == null) {
					return ngtpMessage_;
				} else {
					return ngtpMessageBuilder_.getMessage();
				}
			}

			/**
			 * Calls build() on the given builder, so a nested builder missing required fields such
			 * as the header throws UninitializedMessageException here. In that case the presence
			 * bit is not set.
			 */
			public MxMessageBuilder setNgtpMessage(
					NGTPMessage.NGTPMessageBuilder builderForValue) {
				if (ngtpMessageBuilder_ == null) {
					ngtpMessage_ = builderForValue.build();
					onChanged();
				} else {
					ngtpMessageBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 2;
				return this;
			}

			/**
			 * If a non-default nested message is already present, the incoming one is merged into
			 * a copy of it. For example, an existing message with a header plus an incoming one
			 * with dispatcher data yields both. Otherwise the incoming message is used as-is.
			 */
			public MxMessageBuilder mergeNgtpMessage(
					NGTPMessage value) {
				if (ngtpMessageBuilder_ == null) {
					if (((bitField0_ & 2) == 2)
							&& ngtpMessage_ != NGTPMessage
									.getDefaultInstance()) {
						ngtpMessage_ = NGTPMessage
								.newBuilder(ngtpMessage_)
								.mergeNgtpMessage(value).buildPartial();
					} else {
						ngtpMessage_ = value;
					}
					onChanged();
				} else {
					ngtpMessageBuilder_.mergeFrom(value);
				}
				bitField0_ |= 2;
				return this;
			}

			/**
			 * Creates the field builder on first call, seeded with the current nested value and
			 * this builder as parent so child edits mark this builder changed. It then nulls
			 * ngtpMessage_ so the field builder is the only holder.
			 */
			private SingleFieldBuilder<NGTPMessage,
					NGTPMessage.NGTPMessageBuilder, NGTPMessageOrBuilder> getNgtpMessageFieldBuilder() {
				if (ngtpMessageBuilder_ == null) {
					ngtpMessageBuilder_ = new SingleFieldBuilder<NGTPMessage, NGTPMessage.NGTPMessageBuilder, NGTPMessageOrBuilder>(
							getNgtpMessage(), getParentForChildren(),
							isClean());
					ngtpMessage_ = null;
				}
				return ngtpMessageBuilder_;
			}
		}

	}

	/**
	 * Bundles a required header and required dispatcher data with three optional parts: the
	 * dispatcher signature, the service data payload and the message signature. Each part is its
	 * own message type, so parsing, merging and validation recurse into them.
	 */
	public static final class NGTPMessage extends GeneratedMessage implements
			NGTPMessageOrBuilder {

		private final UnknownFieldSet unknownFields;

		private NGTPMessage(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private NGTPMessage(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads up to five nested messages. Each is merged with an earlier occurrence of the same
		 * field, if any, following protobuf's rule for repeated singular message fields.
		 */
		private NGTPMessage(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// 10 = 1<<3 | 2, the header. If a header was read earlier, the new one is
					// merged into it, so fields from both occurrences survive.
					case 10: {
						NGTPMessageHeader.NGTPMessageHeaderBuilder subBuilder = null;
						if (((bitField0_ & 1) == 1)) {
							subBuilder = messageHeader_.toBuilder();
						}
						messageHeader_ = input.readMessage(
								NGTPMessageHeader.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeNgtpMessageHeader(messageHeader_);
							messageHeader_ = subBuilder.buildPartial();
						}
						bitField0_ |= 1;
						break;
					}
					// 18 is field 2, the dispatcher data. That nested parser also consults the
					// extension registry passed down from here, so extensions inside the
					// dispatcher data are recognized only when the caller supplies a registry.
					case 18: {
						NGTPDispatcherData.NGTPDispatcherDataBuilder subBuilder = null;
						if (((bitField0_ & 2) == 2)) {
							subBuilder = dispatcherData_.toBuilder();
						}
						dispatcherData_ = input.readMessage(
								NGTPDispatcherData.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeNgtpDispatcherData(dispatcherData_);
							dispatcherData_ = subBuilder.buildPartial();
						}
						bitField0_ |= 2;
						break;
					}
					// 26 = 3<<3 | 2, the optional dispatcher signature. A second occurrence
					// replaces the signature bytes, because bytes fields do not combine in a
					// merge.
					case 26: {
						NGTPDispatcherSignature.NGTPDispatcherSignatureBuilder subBuilder = null;
						if (((bitField0_ & 4) == 4)) {
							subBuilder = dispatcherSignature_.toBuilder();
						}
						dispatcherSignature_ = input.readMessage(
								NGTPDispatcherSignature.PARSER,
								extensionRegistry);
						if (subBuilder != null) {
							subBuilder
									.mergeNgtpDispatcherSignature(dispatcherSignature_);
							dispatcherSignature_ = subBuilder.buildPartial();
						}
						bitField0_ |= 4;
						break;
					}
					// 34 = 4<<3 | 2, the optional service data wrapper.
					case 34: {
						NGTPServiceData.NGTPServiceDataBuilder subBuilder = null;
						if (((bitField0_ & 8) == 8)) {
							subBuilder = serviceData_.toBuilder();
						}
						serviceData_ = input.readMessage(
								NGTPServiceData.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeNgtpServiceData(serviceData_);
							serviceData_ = subBuilder.buildPartial();
						}
						bitField0_ |= 8;
						break;
					}
					// 42 = 5<<3 | 2, the optional message signature.
					case 42: {
						NGTPMessageSignature.NGTPMessageSignatureBuilder subBuilder = null;
						if (((bitField0_ & 16) == 16)) {
							subBuilder = messageSignature_.toBuilder();
						}
						messageSignature_ = input.readMessage(
								NGTPMessageSignature.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder
									.mergeNgtpMessageSignature(messageSignature_);
							messageSignature_ = subBuilder.buildPartial();
						}
						bitField0_ |= 16;
						break;
					}
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// The unknown-field set is finalized even when parsing stops with an exception.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Shared empty instance. All five nested fields hold their own types' default instances.
		 */
		private static final NGTPMessage defaultInstance = new NGTPMessage(
				true);

		static {
			defaultInstance.initFields();
		}

		public static NGTPMessage getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPMessage getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpMessageDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpMessageFieldAccessorTable
					.ensureFieldAccessorsInitialized(NGTPMessage.class,
							NGTPMessageBuilder.class);
		}

		public static Parser<NGTPMessage> PARSER = new AbstractParser<NGTPMessage>() {
			public NGTPMessage parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPMessage(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPMessage> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int MESSAGE_HEADER_FIELD_NUMBER = 1;
		private NGTPMessageHeader messageHeader_;

		public boolean hasMessageHeader() {
			return ((bitField0_ & 1) == 1);
		}

		public NGTPMessageHeader getMessageHeader() {
			return messageHeader_;
		}

		public NGTPMessageHeaderOrBuilder getMessageHeaderOrBuilder() {
			return messageHeader_;
		}

		public static final int DISPATCHER_DATA_FIELD_NUMBER = 2;
		private NGTPDispatcherData dispatcherData_;

		public boolean hasDispatcherData() {
			return ((bitField0_ & 2) == 2);
		}

		public NGTPDispatcherData getDispatcherData() {
			return dispatcherData_;
		}

		/**
		 * Returns the same immutable instance as getDispatcherData. Through the OrBuilder type,
		 * callers can still read extensions.
		 */
		public NGTPDispatcherDataOrBuilder
				getDispatcherDataOrBuilder() {
			return dispatcherData_;
		}

		public static final int DISPATCHER_SIGNATURE_FIELD_NUMBER = 3;
		private NGTPDispatcherSignature dispatcherSignature_;

		public boolean hasDispatcherSignature() {
			return ((bitField0_ & 4) == 4);
		}

		public NGTPDispatcherSignature getDispatcherSignature() {
			return dispatcherSignature_;
		}

		public NGTPDispatcherSignatureOrBuilder
				getDispatcherSignatureOrBuilder() {
			return dispatcherSignature_;
		}

		public static final int SERVICE_DATA_FIELD_NUMBER = 4;
		private NGTPServiceData serviceData_;

		public boolean hasServiceData() {
			return ((bitField0_ & 8) == 8);
		}

		public NGTPServiceData getServiceData() {
			return serviceData_;
		}

		public NGTPServiceDataOrBuilder getServiceDataOrBuilder() {
			return serviceData_;
		}

		public static final int MESSAGE_SIGNATURE_FIELD_NUMBER = 5;
		private NGTPMessageSignature messageSignature_;

		public boolean hasMessageSignature() {
			return ((bitField0_ & 16) == 16);
		}

		public NGTPMessageSignature getMessageSignature() {
			return messageSignature_;
		}

		public NGTPMessageSignatureOrBuilder
				getMessageSignatureOrBuilder() {
			return messageSignature_;
		}

		/**
		 * Every nested field starts as its type's default instance, so getters return an empty
		 * message rather than null when a part is absent.
		 */
		private void initFields() {
			messageHeader_ = NGTPMessageHeader.getDefaultInstance();
			dispatcherData_ = NGTPDispatcherData.getDefaultInstance();
			dispatcherSignature_ = NGTPDispatcherSignature
					.getDefaultInstance();
			serviceData_ = NGTPServiceData.getDefaultInstance();
			messageSignature_ = NGTPMessageSignature
					.getDefaultInstance();
		}

		/**
		 * Cache for isInitialized: -1 unknown, 0 incomplete, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * The header and dispatcher data must be present and each complete in itself. The three
		 * optional parts are checked only when present. For example, a message with a complete
		 * header and dispatcher data but a present, empty dispatcher signature is incomplete,
		 * because that signature's bytes are required.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasMessageHeader()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasDispatcherData()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!getMessageHeader().isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!getDispatcherData().isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (hasDispatcherSignature()) {
				if (!getDispatcherSignature().isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			if (hasServiceData()) {
				if (!getServiceData().isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			if (hasMessageSignature()) {
				if (!getMessageSignature().isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the nested messages in field-number order 1 to 5, each with its length prefix,
		 * followed by unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeMessage(1, messageHeader_);
			}
			if (((bitField0_ & 2) == 2)) {
				output.writeMessage(2, dispatcherData_);
			}
			if (((bitField0_ & 4) == 4)) {
				output.writeMessage(3, dispatcherSignature_);
			}
			if (((bitField0_ & 8) == 8)) {
				output.writeMessage(4, serviceData_);
			}
			if (((bitField0_ & 16) == 16)) {
				output.writeMessage(5, messageSignature_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums tag, length prefix and nested size for each present part. The nested sizes come
		 * from each part's own memoized computation.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeMessageSize(1,
						messageHeader_);
			}
			if (((bitField0_ & 2) == 2)) {
				size += CodedOutputStream.computeMessageSize(2,
						dispatcherData_);
			}
			if (((bitField0_ & 4) == 4)) {
				size += CodedOutputStream.computeMessageSize(3,
						dispatcherSignature_);
			}
			if (((bitField0_ & 8) == 8)) {
				size += CodedOutputStream.computeMessageSize(4,
						serviceData_);
			}
			if (((bitField0_ & 16) == 16)) {
				size += CodedOutputStream.computeMessageSize(5,
						messageSignature_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NGTPMessage parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessage parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessage parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessage parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessage parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessage parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessage parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPMessage parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPMessage parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessage parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessageBuilder newBuilder() {
			return NGTPMessageBuilder.create();
		}

		public NGTPMessageBuilder newBuilderForType() {
			return newBuilder();
		}

		public static NGTPMessageBuilder newBuilder(NGTPMessage prototype) {
			return newBuilder().mergeNgtpMessage(prototype);
		}

		public NGTPMessageBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected NGTPMessageBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPMessageBuilder builder = new NGTPMessageBuilder(parent);
			return builder;
		}

		/**
		 * Mutable NGTPMessage. Each of the five nested fields has a plain value and a lazily
		 * created SingleFieldBuilder, and exactly one of the pair is active at a time.
		 */
		public static final class NGTPMessageBuilder extends
				GeneratedMessage.Builder<NGTPMessageBuilder> implements
				NGTPMessageOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpMessageFieldAccessorTable
						.ensureFieldAccessorsInitialized(NGTPMessage.class,
								NGTPMessageBuilder.class);
			}

			private NGTPMessageBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPMessageBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * With the library's alwaysUseFieldBuilders flag set, all five nested fields switch to
			 * field-builder mode when the builder is created.
			 */
			private void maybeForceBuilderInitialization() {
				if (NGTPMessage.alwaysUseFieldBuilders) {
					getMessageHeaderFieldBuilder();
					getDispatcherDataFieldBuilder();
					getDispatcherSignatureFieldBuilder();
					getServiceDataFieldBuilder();
					getMessageSignatureFieldBuilder();
				}
			}

			private static NGTPMessageBuilder create() {
				return new NGTPMessageBuilder();
			}

			/**
			 * Each nested field is reset through its active holder: the default instance for plain
			 * mode, or clear() on the field builder. Then its presence bit is cleared.
			 */
			public NGTPMessageBuilder clear() {
				super.clear();
				if (messageHeaderBuilder_ == null) {
					messageHeader_ = NGTPMessageHeader
							.getDefaultInstance();
				} else {
					messageHeaderBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~1);
				if (dispatcherDataBuilder_ == null) {
					dispatcherData_ = NGTPDispatcherData
							.getDefaultInstance();
				} else {
					dispatcherDataBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~2);
				if (dispatcherSignatureBuilder_ == null) {
					dispatcherSignature_ = NGTPDispatcherSignature
							.getDefaultInstance();
				} else {
					dispatcherSignatureBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~4);
				if (serviceDataBuilder_ == null) {
					serviceData_ = NGTPServiceData.getDefaultInstance();
				} else {
					serviceDataBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~8);
				if (messageSignatureBuilder_ == null) {
					messageSignature_ = NGTPMessageSignature
							.getDefaultInstance();
				} else {
					messageSignatureBuilder_.clear();
				}
				bitField0_ = (bitField0_ & ~16);
				return this;
			}

			public NGTPMessageBuilder clone() {
				return create().mergeNgtpMessage(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpMessageDescriptor;
			}

			public NGTPMessage getDefaultInstanceForType() {
				return NGTPMessage.getDefaultInstance();
			}

			public NGTPMessage build() {
				NGTPMessage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * For each nested field, the value is taken from the plain holder or built from the
			 * field builder, and the presence bits are copied one by one. Unset parts still carry
			 * default instances in the result.
			 */
			public NGTPMessage buildPartial() {
				NGTPMessage result = new NGTPMessage(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				if (messageHeaderBuilder_ == null) {
					result.messageHeader_ = messageHeader_;
				} else {
					result.messageHeader_ = messageHeaderBuilder_.build();
				}
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 2;
				}
				if (dispatcherDataBuilder_ == null) {
					result.dispatcherData_ = dispatcherData_;
				} else {
					result.dispatcherData_ = dispatcherDataBuilder_.build();
				}
				if (((from_bitField0_ & 4) == 4)) {
					to_bitField0_ |= 4;
				}
				if (dispatcherSignatureBuilder_ == null) {
					result.dispatcherSignature_ = dispatcherSignature_;
				} else {
					result.dispatcherSignature_ = dispatcherSignatureBuilder_
							.build();
				}
				if (((from_bitField0_ & 8) == 8)) {
					to_bitField0_ |= 8;
				}
				if (serviceDataBuilder_ == null) {
					result.serviceData_ = serviceData_;
				} else {
					result.serviceData_ = serviceDataBuilder_.build();
				}
				if (((from_bitField0_ & 16) == 16)) {
					to_bitField0_ |= 16;
				}
				if (messageSignatureBuilder_ == null) {
					result.messageSignature_ = messageSignature_;
				} else {
					result.messageSignature_ = messageSignatureBuilder_
							.build();
				}
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public NGTPMessageBuilder mergeFrom(Message other) {
				if (other instanceof NGTPMessage) {
					return mergeNgtpMessage((NGTPMessage) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each part set in the other message is merged into this builder's part of the same
			 * kind, never simply swapped. Unknown fields are appended at the end.
			 */
			public NGTPMessageBuilder mergeNgtpMessage(
					NGTPMessage other) {
				if (other == NGTPMessage.getDefaultInstance())
					return this;
				if (other.hasMessageHeader()) {
					mergeMessageHeader(other.getMessageHeader());
				}
				if (other.hasDispatcherData()) {
					mergeDispatcherData(other.getDispatcherData());
				}
				if (other.hasDispatcherSignature()) {
					mergeDispatcherSignature(other
							.getDispatcherSignature());
				}
				if (other.hasServiceData()) {
					mergeServiceData(other.getServiceData());
				}
				if (other.hasMessageSignature()) {
					mergeMessageSignature(other.getMessageSignature());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Mirrors the message-side rules: the header and dispatcher data must be present and
			 * complete, and the other parts must be complete when present. Not cached, since the
			 * builder can change.
			 */
			public final boolean isInitialized() {
				if (!hasMessageHeader()) {
					return false;
				}
				if (!hasDispatcherData()) {
					return false;
				}
				if (!getMessageHeader().isInitialized()) {
					return false;
				}
				if (!getDispatcherData().isInitialized()) {
					return false;
				}
				if (hasDispatcherSignature()) {
					if (!getDispatcherSignature().isInitialized()) {
						return false;
					}
				}
				if (hasServiceData()) {
					if (!getServiceData().isInitialized()) {
						return false;
					}
				}
				if (hasMessageSignature()) {
					if (!getMessageSignature().isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * Merges the partially parsed message before rethrowing, so fields read before an
			 * error are not lost.
			 */
			public NGTPMessageBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPMessage parsedMessage = null;
				try {
					parsedMessage = NGTPMessage.PARSER.parsePartialFrom(
							input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (NGTPMessage) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpMessage(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			/**
			 * Active holder of the header until getMessageHeaderFieldBuilder runs; after that it
			 * is null and messageHeaderBuilder_ holds the value.
			 */
			private NGTPMessageHeader messageHeader_ = NGTPMessageHeader
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPMessageHeader,
					NGTPMessageHeader.NGTPMessageHeaderBuilder, NGTPMessageHeaderOrBuilder> messageHeaderBuilder_;

			public boolean hasMessageHeader() {
				return ((bitField0_ & 1) == 1);
			}

			/**
			 * Reads through whichever holder is active, so callers never observe the null left in
			 * field-builder mode.
			 */
			public NGTPMessageHeader getMessageHeader() {
				if (messageHeaderBuilder_ == null) {
					return messageHeader_;
				} else {
					return messageHeaderBuilder_.getMessage();
				}
			}

			/**
			 * Calls build() on the given builder, so a header lacking protoVer, securityContext or
			 * encoding throws here before the presence bit is set.
			 */
			public NGTPMessageBuilder setMessageHeader(
					NGTPMessageHeader.NGTPMessageHeaderBuilder builderForValue) {
				if (messageHeaderBuilder_ == null) {
					messageHeader_ = builderForValue.build();
					onChanged();
				} else {
					messageHeaderBuilder_.setMessage(builderForValue
							.build());
				}
				bitField0_ |= 1;
				return this;
			}

			/**
			 * Combines with an existing non-default header. An existing header with protoVer 1 and
			 * encoding 2, merged with one carrying securityContext 5, ends up with all three set.
			 * With no header yet, the given one is stored directly.
			 */
			public NGTPMessageBuilder mergeMessageHeader(
					NGTPMessageHeader value) {
				if (messageHeaderBuilder_ == null) {
					if (((bitField0_ & 1) == 1)
							&& messageHeader_ != NGTPMessageHeader
									.getDefaultInstance()) {
						messageHeader_ = NGTPMessageHeader
								.newBuilder(messageHeader_)
								.mergeNgtpMessageHeader(value)
								.buildPartial();
					} else {
						messageHeader_ = value;
					}
					onChanged();
				} else {
					messageHeaderBuilder_.mergeFrom(value);
				}
				bitField0_ |= 1;
				return this;
			}

			/**
			 * Creates the header field builder once, seeded with the current header and attached
			 * to this builder for change notification, then nulls the plain holder.
			 */
			private SingleFieldBuilder<NGTPMessageHeader,
					NGTPMessageHeader.NGTPMessageHeaderBuilder, NGTPMessageHeaderOrBuilder> getMessageHeaderFieldBuilder() {
				if (messageHeaderBuilder_ == null) {
					messageHeaderBuilder_ = new SingleFieldBuilder<NGTPMessageHeader, NGTPMessageHeader.NGTPMessageHeaderBuilder, NGTPMessageHeaderOrBuilder>(
							getMessageHeader(), getParentForChildren(),
							isClean());
					messageHeader_ = null;
				}
				return messageHeaderBuilder_;
			}

			/**
			 * Plain holder of the dispatcher data until getDispatcherDataFieldBuilder switches to
			 * builder mode.
			 */
			private NGTPDispatcherData dispatcherData_ = NGTPDispatcherData
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPDispatcherData,
					NGTPDispatcherData.NGTPDispatcherDataBuilder, NGTPDispatcherDataOrBuilder> dispatcherDataBuilder_;

			public boolean hasDispatcherData() {
				return ((bitField0_ & 2) == 2);
			}

			public NGTPDispatcherData getDispatcherData() {
				if (dispatcherDataBuilder_ == null) {
					return dispatcherData_;
				} else {
					return dispatcherDataBuilder_.getMessage();
				}
			}

			public NGTPMessageBuilder setDispatcherData(
					NGTPDispatcherData.NGTPDispatcherDataBuilder builderForValue) {
				if (dispatcherDataBuilder_ == null) {
					dispatcherData_ = builderForValue.build();
					onChanged();
				} else {
					dispatcherDataBuilder_
							.setMessage(builderForValue.build());
				}
				bitField0_ |= 2;
				return this;
			}

			/**
			 * Merging goes through mergeNgtpDispatcherData, so extensions and unknown fields of
			 * the incoming dispatcher data are combined with the existing ones, not dropped.
			 */
			public NGTPMessageBuilder mergeDispatcherData(
					NGTPDispatcherData value) {
				if (dispatcherDataBuilder_ == null) {
					if (((bitField0_ & 2) == 2)
							&& dispatcherData_ != NGTPDispatcherData
									.getDefaultInstance()) {
						dispatcherData_ = NGTPDispatcherData
								.newBuilder(dispatcherData_)
								.mergeNgtpDispatcherData(value)
								.buildPartial();
					} else {
						dispatcherData_ = value;
					}
					onChanged();
				} else {
					dispatcherDataBuilder_.mergeFrom(value);
				}
				bitField0_ |= 2;
				return this;
			}

			/**
			 * Same single-holder switch as the header: the new field builder takes the current
			 * value and the plain reference is cleared.
			 */
			private SingleFieldBuilder<NGTPDispatcherData,
					NGTPDispatcherData.NGTPDispatcherDataBuilder, NGTPDispatcherDataOrBuilder> getDispatcherDataFieldBuilder() {
				if (dispatcherDataBuilder_ == null) {
					dispatcherDataBuilder_ = new SingleFieldBuilder<NGTPDispatcherData, NGTPDispatcherData.NGTPDispatcherDataBuilder, NGTPDispatcherDataOrBuilder>(
							getDispatcherData(), getParentForChildren(),
							isClean());
					dispatcherData_ = null;
				}
				return dispatcherDataBuilder_;
			}

			private NGTPDispatcherSignature dispatcherSignature_ = NGTPDispatcherSignature
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPDispatcherSignature,
					NGTPDispatcherSignature.NGTPDispatcherSignatureBuilder, NGTPDispatcherSignatureOrBuilder> dispatcherSignatureBuilder_;

			public boolean hasDispatcherSignature() {
				return ((bitField0_ & 4) == 4);
			}

			public NGTPDispatcherSignature getDispatcherSignature() {
				if (dispatcherSignatureBuilder_ == null) {
					return dispatcherSignature_;
				} else {
					return dispatcherSignatureBuilder_.getMessage();
				}
			}

			public NGTPMessageBuilder setDispatcherSignature(
					NGTPDispatcherSignature.NGTPDispatcherSignatureBuilder builderForValue) {
				if (dispatcherSignatureBuilder_ == null) {
					dispatcherSignature_ = builderForValue.build();
					onChanged();
				} else {
					dispatcherSignatureBuilder_
							.setMessage(builderForValue.build());
				}
				bitField0_ |= 4;
				return this;
			}

			/**
			 * A present signature in the incoming value replaces the signature bytes. Merging only
			 * ever overwrites this bytes field.
			 */
			public NGTPMessageBuilder mergeDispatcherSignature(
					NGTPDispatcherSignature value) {
				if (dispatcherSignatureBuilder_ == null) {
					if (((bitField0_ & 4) == 4)
							&& dispatcherSignature_ != NGTPDispatcherSignature
									.getDefaultInstance()) {
						dispatcherSignature_ = NGTPDispatcherSignature
								.newBuilder(dispatcherSignature_)
								.mergeNgtpDispatcherSignature(value)
								.buildPartial();
					} else {
						dispatcherSignature_ = value;
					}
					onChanged();
				} else {
					dispatcherSignatureBuilder_.mergeFrom(value);
				}
				bitField0_ |= 4;
				return this;
			}

			private SingleFieldBuilder<NGTPDispatcherSignature,
					NGTPDispatcherSignature.NGTPDispatcherSignatureBuilder, NGTPDispatcherSignatureOrBuilder> getDispatcherSignatureFieldBuilder() {
				if (dispatcherSignatureBuilder_ == null) {
					dispatcherSignatureBuilder_ = new SingleFieldBuilder<NGTPDispatcherSignature, NGTPDispatcherSignature.NGTPDispatcherSignatureBuilder, NGTPDispatcherSignatureOrBuilder>(
							getDispatcherSignature(),
							getParentForChildren(), isClean());
					dispatcherSignature_ = null;
				}
				return dispatcherSignatureBuilder_;
			}

			private NGTPServiceData serviceData_ = NGTPServiceData
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPServiceData,
					NGTPServiceData.NGTPServiceDataBuilder, NGTPServiceDataOrBuilder> serviceDataBuilder_;

			public boolean hasServiceData() {
				return ((bitField0_ & 8) == 8);
			}

			public NGTPServiceData getServiceData() {
				if (serviceDataBuilder_ == null) {
					return serviceData_;
				} else {
					return serviceDataBuilder_.getMessage();
				}
			}

			public NGTPMessageBuilder setServiceData(
					NGTPServiceData.NGTPServiceDataBuilder builderForValue) {
				if (serviceDataBuilder_ == null) {
					serviceData_ = builderForValue.build();
					onChanged();
				} else {
					serviceDataBuilder_
							.setMessage(builderForValue.build());
				}
				bitField0_ |= 8;
				return this;
			}

			/**
			 * The incoming payload replaces the existing one when set; merging never concatenates
			 * bytes.
			 */
			public NGTPMessageBuilder mergeServiceData(
					NGTPServiceData value) {
				if (serviceDataBuilder_ == null) {
					if (((bitField0_ & 8) == 8)
							&& serviceData_ != NGTPServiceData
									.getDefaultInstance()) {
						serviceData_ = NGTPServiceData
								.newBuilder(serviceData_)
								.mergeNgtpServiceData(value)
								.buildPartial();
					} else {
						serviceData_ = value;
					}
					onChanged();
				} else {
					serviceDataBuilder_.mergeFrom(value);
				}
				bitField0_ |= 8;
				return this;
			}

			private SingleFieldBuilder<NGTPServiceData,
					NGTPServiceData.NGTPServiceDataBuilder, NGTPServiceDataOrBuilder> getServiceDataFieldBuilder() {
				if (serviceDataBuilder_ == null) {
					serviceDataBuilder_ = new SingleFieldBuilder<NGTPServiceData, NGTPServiceData.NGTPServiceDataBuilder, NGTPServiceDataOrBuilder>(
							getServiceData(), getParentForChildren(),
							isClean());
					serviceData_ = null;
				}
				return serviceDataBuilder_;
			}

			private NGTPMessageSignature messageSignature_ = NGTPMessageSignature
					.getDefaultInstance();
			private SingleFieldBuilder<NGTPMessageSignature,
					NGTPMessageSignature.NGTPMessageSignatureBuilder, NGTPMessageSignatureOrBuilder> messageSignatureBuilder_;

			public boolean hasMessageSignature() {
				return ((bitField0_ & 16) == 16);
			}

			public NGTPMessageSignature getMessageSignature() {
				if (messageSignatureBuilder_ == null) {
					return messageSignature_;
				} else {
					return messageSignatureBuilder_.getMessage();
				}
			}

			public NGTPMessageBuilder setMessageSignature(
					NGTPMessageSignature.NGTPMessageSignatureBuilder builderForValue) {
				if (messageSignatureBuilder_ == null) {
					messageSignature_ = builderForValue.build();
					onChanged();
				} else {
					messageSignatureBuilder_
							.setMessage(builderForValue.build());
				}
				bitField0_ |= 16;
				return this;
			}

			/**
			 * Merges the message signature wrapper. A set signature in the incoming value wins
			 * over the current bytes.
			 */
			public NGTPMessageBuilder mergeMessageSignature(
					NGTPMessageSignature value) {
				if (messageSignatureBuilder_ == null) {
					if (((bitField0_ & 16) == 16)
							&& messageSignature_ != NGTPMessageSignature
									.getDefaultInstance()) {
						messageSignature_ = NGTPMessageSignature
								.newBuilder(messageSignature_)
								.mergeNgtpMessageSignature(value)
								.buildPartial();
					} else {
						messageSignature_ = value;
					}
					onChanged();
				} else {
					messageSignatureBuilder_.mergeFrom(value);
				}
				bitField0_ |= 16;
				return this;
			}

			/**
			 * Creates the last of the five field builders on demand and retires the plain holder,
			 * keeping one active holder per field.
			 */
			private SingleFieldBuilder<NGTPMessageSignature,
					NGTPMessageSignature.NGTPMessageSignatureBuilder, NGTPMessageSignatureOrBuilder> getMessageSignatureFieldBuilder() {
				if (messageSignatureBuilder_ == null) {
					messageSignatureBuilder_ = new SingleFieldBuilder<NGTPMessageSignature, NGTPMessageSignature.NGTPMessageSignatureBuilder, NGTPMessageSignatureOrBuilder>(
							getMessageSignature(), getParentForChildren(),
							isClean());
					messageSignature_ = null;
				}
				return messageSignatureBuilder_;
			}
		}

	}

	/**
	 * Four integer fields, three of them required; headerLength is optional. The same parse, build
	 * and serialize cycle as the other messages applies.
	 */
	public static final class NGTPMessageHeader extends GeneratedMessage
			implements
			NGTPMessageHeaderOrBuilder {

		private final UnknownFieldSet unknownFields;

		private NGTPMessageHeader(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private NGTPMessageHeader(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads four varint fields and keeps every other tag as an unknown field.
		 */
		private NGTPMessageHeader(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tags 8, 16, 24 and 32 are fields 1 to 4, all varints. protoVer,
					// securityContext and encoding are unsigned on the wire, while headerLength is
					// a signed int32.
					case 8:
						bitField0_ |= 1;
						protoVer_ = input.readUInt32();
						break;
					case 16:
						bitField0_ |= 2;
						securityContext_ = input.readUInt32();
						break;
					case 24:
						bitField0_ |= 4;
						headerLength_ = input.readInt32();
						break;
					case 32:
						bitField0_ |= 8;
						encoding_ = input.readUInt32();
						break;
					default:
						if (!parseUnknownField(input, unknownFieldsBuilder,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Unknown fields are finalized even when the parse fails partway.
				this.unknownFields = unknownFieldsBuilder.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private static final NGTPMessageHeader defaultInstance = new NGTPMessageHeader(
				true);

		static {
			defaultInstance.initFields();
		}

		public static NGTPMessageHeader getDefaultInstance() {
			return defaultInstance;
		}

		public NGTPMessageHeader getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MxNGTPMessage.ngtpMessageHeaderDescriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MxNGTPMessage.ngtpMessageHeaderFieldAccessorTable
					.ensureFieldAccessorsInitialized(
							NGTPMessageHeader.class,
							NGTPMessageHeaderBuilder.class);
		}

		public static Parser<NGTPMessageHeader> PARSER = new AbstractParser<NGTPMessageHeader>() {
			public NGTPMessageHeader parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NGTPMessageHeader(input, extensionRegistry);
			}
		};

		@Override
		public Parser<NGTPMessageHeader> getParserForType() {
			return PARSER;
		}

		private int bitField0_;

		public static final int PROTO_VER_FIELD_NUMBER = 1;
		private int protoVer_;

		public boolean hasProtoVer() {
			return ((bitField0_ & 1) == 1);
		}

		public int getProtoVer() {
			return protoVer_;
		}

		public static final int SECURITY_CONTEXT_FIELD_NUMBER = 2;
		private int securityContext_;

		public boolean hasSecurityContext() {
			return ((bitField0_ & 2) == 2);
		}

		public int getSecurityContext() {
			return securityContext_;
		}

		public static final int HEADER_LENGTH_FIELD_NUMBER = 3;
		private int headerLength_;

		public boolean hasHeaderLength() {
			return ((bitField0_ & 4) == 4);
		}

		public int getHeaderLength() {
			return headerLength_;
		}

		public static final int ENCODING_FIELD_NUMBER = 4;
		private int encoding_;

		public boolean hasEncoding() {
			return ((bitField0_ & 8) == 8);
		}

		public int getEncoding() {
			return encoding_;
		}

		/**
		 * Every field defaults to 0, so check the presence bits to tell an explicit zero from
		 * absence.
		 */
		private void initFields() {
			protoVer_ = 0;
			securityContext_ = 0;
			headerLength_ = 0;
			encoding_ = 0;
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * protoVer, securityContext and encoding must be present; headerLength may be absent. A
		 * header with only protoVer and encoding set caches 0 and fails build().
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			if (!hasProtoVer()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasSecurityContext()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasEncoding()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields 1 to 4 in order, choosing unsigned or signed varint encoding to match the
		 * reader.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if (((bitField0_ & 1) == 1)) {
				output.writeUInt32(1, protoVer_);
			}
			if (((bitField0_ & 2) == 2)) {
				output.writeUInt32(2, securityContext_);
			}
			if (((bitField0_ & 4) == 4)) {
				output.writeInt32(3, headerLength_);
			}
			if (((bitField0_ & 8) == 8)) {
				output.writeUInt32(4, encoding_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Small values stay compact. protoVer 1 costs 1 tag byte + 1 value byte, which is 2, while
		 * a negative headerLength costs 1 + 10 because int32 sign-extends.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 1) == 1)) {
				size += CodedOutputStream.computeUInt32Size(1, protoVer_);
			}
			if (((bitField0_ & 2) == 2)) {
				size += CodedOutputStream.computeUInt32Size(2,
						securityContext_);
			}
			if (((bitField0_ & 4) == 4)) {
				size += CodedOutputStream.computeInt32Size(3, headerLength_);
			}
			if (((bitField0_ & 8) == 8)) {
				size += CodedOutputStream.computeUInt32Size(4, encoding_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NGTPMessageHeader parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessageHeader parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessageHeader parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NGTPMessageHeader parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NGTPMessageHeader parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessageHeader parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessageHeader parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NGTPMessageHeader parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NGTPMessageHeader parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static NGTPMessageHeader parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NGTPMessageHeaderBuilder newBuilder() {
			return NGTPMessageHeaderBuilder.create();
		}

		public NGTPMessageHeaderBuilder newBuilderForType() {
			return newBuilder();
		}

		public static NGTPMessageHeaderBuilder newBuilder(
				NGTPMessageHeader prototype) {
			return newBuilder().mergeNgtpMessageHeader(prototype);
		}

		public NGTPMessageHeaderBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected NGTPMessageHeaderBuilder newBuilderForType(
				BuilderParent parent) {
			NGTPMessageHeaderBuilder builder = new NGTPMessageHeaderBuilder(parent);
			return builder;
		}

		/**
		 * Mutable header with its own presence bits. Each setter marks its bit and notifies a
		 * parent builder through onChanged.
		 */
		public static final class NGTPMessageHeaderBuilder extends
				GeneratedMessage.Builder<NGTPMessageHeaderBuilder> implements
				NGTPMessageHeaderOrBuilder {

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MxNGTPMessage.ngtpMessageHeaderFieldAccessorTable
						.ensureFieldAccessorsInitialized(
								NGTPMessageHeader.class,
								NGTPMessageHeaderBuilder.class);
			}

			private NGTPMessageHeaderBuilder() {
				maybeForceBuilderInitialization();
			}

			private NGTPMessageHeaderBuilder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (NGTPMessageHeader.alwaysUseFieldBuilders) {
				}
			}

			private static NGTPMessageHeaderBuilder create() {
				return new NGTPMessageHeaderBuilder();
			}

			/**
			 * Zeroes all four values, clears their bits and drops unknown fields.
			 */
			public NGTPMessageHeaderBuilder clear() {
				super.clear();
				protoVer_ = 0;
				bitField0_ = (bitField0_ & ~1);
				securityContext_ = 0;
				bitField0_ = (bitField0_ & ~2);
				headerLength_ = 0;
				bitField0_ = (bitField0_ & ~4);
				encoding_ = 0;
				bitField0_ = (bitField0_ & ~8);
				return this;
			}

			public NGTPMessageHeaderBuilder clone() {
				return create().mergeNgtpMessageHeader(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return MxNGTPMessage.ngtpMessageHeaderDescriptor;
			}

			public NGTPMessageHeader getDefaultInstanceForType() {
				return NGTPMessageHeader.getDefaultInstance();
			}

			public NGTPMessageHeader build() {
				NGTPMessageHeader result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies all four values unconditionally and carries over only the bits that are set,
			 * so unset fields read as 0 with has false.
			 */
			public NGTPMessageHeader buildPartial() {
				NGTPMessageHeader result = new NGTPMessageHeader(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 1) == 1)) {
					to_bitField0_ |= 1;
				}
				result.protoVer_ = protoVer_;
				if (((from_bitField0_ & 2) == 2)) {
					to_bitField0_ |= 2;
				}
				result.securityContext_ = securityContext_;
				if (((from_bitField0_ & 4) == 4)) {
					to_bitField0_ |= 4;
				}
				result.headerLength_ = headerLength_;
				if (((from_bitField0_ & 8) == 8)) {
					to_bitField0_ |= 8;
				}
				result.encoding_ = encoding_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public NGTPMessageHeaderBuilder mergeFrom(Message other) {
				if (other instanceof NGTPMessageHeader) {
					return mergeNgtpMessageHeader((NGTPMessageHeader) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Only fields set in the other header overwrite this builder's values. Unknown fields
			 * are appended.
			 */
			public NGTPMessageHeaderBuilder
					mergeNgtpMessageHeader(NGTPMessageHeader other) {
				if (other == NGTPMessageHeader.getDefaultInstance())
					return this;
				if (other.hasProtoVer()) {
					setProtoVer(other.getProtoVer());
				}
				if (other.hasSecurityContext()) {
					setSecurityContext(other.getSecurityContext());
				}
				if (other.hasHeaderLength()) {
					setHeaderLength(other.getHeaderLength());
				}
				if (other.hasEncoding()) {
					setEncoding(other.getEncoding());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				if (!hasProtoVer()) {
					return false;
				}
				if (!hasSecurityContext()) {
					return false;
				}
				if (!hasEncoding()) {
					return false;
				}
				return true;
			}

			/**
			 * A parse error still leaves the fields read before it merged into the builder, and
			 * then the error propagates.
			 */
			public NGTPMessageHeaderBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				NGTPMessageHeader parsedMessage = null;
				try {
					parsedMessage = NGTPMessageHeader.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (NGTPMessageHeader) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeNgtpMessageHeader(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;

			private int protoVer_;

			public boolean hasProtoVer() {
				return ((bitField0_ & 1) == 1);
			}

			public NGTPMessageHeaderBuilder setProtoVer(int value) {
				bitField0_ |= 1;
				protoVer_ = value;
				onChanged();
				return this;
			}

			private int securityContext_;

			public boolean hasSecurityContext() {
				return ((bitField0_ & 2) == 2);
			}

			public NGTPMessageHeaderBuilder setSecurityContext(
					int value) {
				bitField0_ |= 2;
				securityContext_ = value;
				onChanged();
				return this;
			}

			private int headerLength_;

			/**
			 * headerLength is optional, so setting it affects serialization but not completeness.
			 */
			public NGTPMessageHeaderBuilder setHeaderLength(int value) {
				bitField0_ |= 4;
				headerLength_ = value;
				onChanged();
				return this;
			}

			private int encoding_;

			public boolean hasEncoding() {
				return ((bitField0_ & 8) == 8);
			}

			public NGTPMessageHeaderBuilder setEncoding(int value) {
				bitField0_ |= 8;
				encoding_ = value;
				onChanged();
				return this;
			}
		}

	}

	/**
	 * One descriptor and one accessor table per message type, filled by the static block below.
	 * The descriptors are final and assigned exactly once there. The accessor tables bind to
	 * classes lazily on first use.
	 */
	private static final Descriptors.Descriptor mxMessageDescriptor;
	private static GeneratedMessage.FieldAccessorTable mxMessageFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpMessageDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpMessageFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpMessageSignatureDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpMessageSignatureFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpMessageHeaderDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpMessageHeaderFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpDispatcherDataDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpDispatcherDataFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpDispatcherSignatureDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpDispatcherSignatureFieldAccessorTable;
	private static final Descriptors.Descriptor ngtpServiceDataDescriptor;
	private static GeneratedMessage.FieldAccessorTable ngtpServiceDataFieldAccessorTable;
	/**
	 * Not final, because it is assigned inside the assigner callback rather than directly in the
	 * static block.
	 */
	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialized file descriptor of proto/mx_ngtp_message_normal.proto
		String[] descriptorData = {
				"\n\"proto/mx_ngtp_message_normal.proto\022\017mx.ngtp.message\"i"
						+ "\n\021NGTPMessageHeader\022\021\n\tproto_ver\030\001 \002(\r\022\030\n\020se"
						+ "curity_context\030\002 \002(\r\022\025\n\rheader_length\030\003 \001"
						+ "(\005\022\020\n\010encoding\030\004 \002(\r\"\240\004\n\022NGTPDispatcherDat"
						+ "a\022\013\n\003vin\030\001 \002(\t\022\033\n\023event_creation_time\030\002 \002"
						+ "(\005\022;\n\021dspt_message_type\030\003 \002(\0162 .mx.ngtp.m"
						+ "essage.DSPTMessageType\022\030\n\020downlink_count"
						+ "er\030\004 \002(\005\022\026\n\016uplink_counter\030\005 \002(\005\022\026\n\016basic"
						+ "_position\030\006 \001(\006\022\024\n\014service_type\030\007 \001(\r\022#\n"
						+ "\033service_data_message_length\030\010 \001(\005\022\035\n\025ser"
						+ "vice_data_encoding\030\t \002(\005\022%\n\035service_data"
						+ "_protocol_version\030\n \002(\r\022\024\n\014customer_key\030"
						+ "\013 \002(\005\022\024\n\014network_info\030\014 \001(\r\022\020\n\010sim_info\030"
						+ "\r \001(\r\022\024\n\014hmi_language\030\016 \001(\005\022\r\n\005iccid\030\017 \001("
						+ "\t\022\020\n\010event_id\030\020 \001(\005\022.\n\nerror_code\030\021 \001(\0162",
				"\032.mx.ngtp.message.ErrorCode\022\022\n\007purpose\030"
						+ "\022 \001(\005:\0010\022\030\n\020sub_service_type\030  \001(\005*\005\010!\020\200\001"
						+ "\"<\n\027NGTPDispatcherSignature\022!\n\031ngtp_disp"
						+ "atcher_signature\030\001 \002(\f\"\'\n\017NGTPServiceDat"
						+ "a\022\024\n\014service_data\030\001 \002(\f\"6\n\024NGTPMessageSi"
						+ "gnature\022\036\n\026ngtp_message_signature\030\001 \002(\f\""
						+ "\311\002\n\013NGTPMessage\022:\n\016message_header\030\001 \002(\0132\""
						+ ".mx.ngtp.message.NGTPMessageHeader\022<\n\017di"
						+ "spatcher_data\030\002 \002(\0132#.mx.ngtp.message.NG"
						+ "TPDispatcherData\022F\n\024dispatcher_signature",
				"\030\003 \001(\0132(.mx.ngtp.message.NGTPDispatcherSi"
						+ "gnature\0226\n\014service_data\030\004 \001(\0132 .mx.ngtp.m"
						+ "essage.NGTPServiceData\022@\n\021message_signat"
						+ "ure\030\005 \001(\0132%.mx.ngtp.message.NGTPMessageSi"
						+ "gnature\"u\n\tMxMessage\0224\n\014message_type\030\001 \002"
						+ "(\0162\036.mx.ngtp.message.MXMessageType\0222\n\014ngt"
						+ "p_message\030\002 \001(\0132\034.mx.ngtp.message.NGTPMes"
						+ "sage*:\n\rMXMessageType\022\r\n\tHEARTBEAT\020\000\022\014\n\010B"
						+ "USINESS\020\001\022\014\n\007UNKONWN\020\377\001*\265\002\n\017DSPTMessageTy"
						+ "pe\022\t\n\005ERROR\020\000\022\b\n\004CRQM\020\001\022\022\n\016UP_SERVICEDATA",
				"\020\002\022\024\n\020DOWN_SERVICEDATA\020\003\022\014\n\010DSPT_ACK\020\004\022\020\n"
						+ "\014NOTIFICATION\020\005\022\023\n\017TERMINATE_VOICE\020\006\022\023\n\017"
						+ "TERMINATE_EVENT\020\007\022\031\n\025PREPARE_FOR_TERMINA"
						+ "TE\020\010\022\r\n\tCHALLENGE\020\t\022\024\n\020RESP_SERVICEDATA\020\n"
						+ "\022\t\n\005LOGIN\020\013\022\r\n\tLOGIN_ACK\020\014\022\020\n\014UPLOAD_TRAC"
						+ "K\020\r\022\024\n\020UPLOAD_TRACK_ACK\020\016\022\027\n\022MONITORING_R"
						+ "EQUEST\020\377\001*\254\003\n\tErrorCode\022\032\n\026PROTOCOL_VERSI"
						+ "ON_ERROR\020\000\022\026\n\022SERVICE_TYPE_ERROR\020\001\022\032\n\026INV"
						+ "ALID_DISP_SIGNATURE\020\002\022\031\n\025INVALID_MSG_SIGN"
						+ "ATURE\020\003\022\034\n\030INVALID_SECURITY_CONTEXT\020\004\022\030\n",
				"\024INVALID_NGTP_VERSION\020\005\022\030\n\024INVALID_MESSAG"
						+ "E_TYPE\020\006\022\037\n\033INVALID_SERVICEDATA_VERSION\020\007"
						+ "\022\030\n\024INVALID_CUSTOMER_KEY\020\010\022\035\n\031SERVICE_DATA"
						+ "_ENCODE_ERROR\020\t\022\021\n\rUNLOGIN_ERROR\020\n\022\021\n\rNET"
						+ "WORK_ERROR\020\013\022\016\n\nAUTH_ERROR\020\014\022\020\n\014AUTH_EXPI"
						+ "RED\020\r\022\024\n\020BLANK_DISP_TOKEN\020\016\022\026\n\022INVALID_DIS"
						+ "P_TOKEN\020\017\022\022\n\rUNKNOWN_ERROR\020\347\007B0\n\035com.mxna"
						+ "vi.tspv2.core.messageB\rMxNGTPMessageH\001" };
		// The library calls this with the fully built file descriptor. Storing it here makes
		// getDescriptor usable for the lookups that follow. Returning null means no extension
		// registry is supplied.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry
					assignDescriptors(Descriptors.FileDescriptor root) {
						descriptor = root;
						return null;
					}
		};
		// Parses the concatenated descriptor strings with no dependency files, then invokes the
		// assigner. Every statement after this relies on descriptor already being set.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] {}, assigner);
		// Message types are fetched by position: header 0, dispatcher data 1, dispatcher signature
		// 2, service data 3, message signature 4, NGTPMessage 5, MxMessage 6. These positions must
		// match the order in the serialized descriptor, or each class would get another type's
		// descriptor.
		mxMessageDescriptor = getDescriptor()
				.getMessageTypes().get(6);
		// The names list each field's accessor stem in field order. The table later finds methods
		// such as hasMessageType and getNgtpMessage by reflection using these stems.
		mxMessageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				mxMessageDescriptor,
				new String[] { "MessageType", "NgtpMessage", });
		ngtpMessageDescriptor = getDescriptor()
				.getMessageTypes().get(5);
		// Five stems for the five nested parts of NGTPMessage, in field-number order.
		ngtpMessageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpMessageDescriptor,
				new String[] { "MessageHeader", "DispatcherData",
						"DispatcherSignature", "ServiceData", "MessageSignature", });
		ngtpMessageSignatureDescriptor = getDescriptor()
				.getMessageTypes().get(4);
		ngtpMessageSignatureFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpMessageSignatureDescriptor,
				new String[] { "NgtpMessageSignature", });
		ngtpMessageHeaderDescriptor = getDescriptor()
				.getMessageTypes().get(0);
		// Four stems for the header fields, in field-number order 1 to 4.
		ngtpMessageHeaderFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpMessageHeaderDescriptor,
				new String[] { "ProtoVer", "SecurityContext", "HeaderLength",
						"Encoding", });
		ngtpDispatcherDataDescriptor = getDescriptor()
				.getMessageTypes().get(1);
		// Nineteen stems, one per declared dispatcher-data field, in field order. SubServiceType
		// is last, matching its field number 32.
		ngtpDispatcherDataFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpDispatcherDataDescriptor,
				new String[] { "Vin", "EventCreationTime", "DsptMessageType",
						"DownlinkCounter", "UplinkCounter", "BasicPosition",
						"ServiceType", "ServiceDataMessageLength",
						"ServiceDataEncoding", "ServiceDataProtocolVersion",
						"CustomerKey", "NetworkInfo", "SimInfo",
						"HmiLanguage", "Iccid", "EventId", "ErrorCode",
						"Purpose", "SubServiceType", });
		ngtpDispatcherSignatureDescriptor = getDescriptor()
				.getMessageTypes().get(2);
		ngtpDispatcherSignatureFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpDispatcherSignatureDescriptor,
				new String[] { "NgtpDispatcherSignature", });
		ngtpServiceDataDescriptor = getDescriptor()
				.getMessageTypes().get(3);
		// A single stem for the payload field of NGTPServiceData.
		ngtpServiceDataFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ngtpServiceDataDescriptor,
				new String[] { "ServiceData", });
	}
}
