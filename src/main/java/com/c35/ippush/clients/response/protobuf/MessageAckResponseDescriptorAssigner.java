/*
 * Fills the static descriptor fields of MessageAckResponseProto when the protobuf library calls
 * assignDescriptors. It saves the root file descriptor, picks the file's first message type as the
 * ack-response descriptor, and builds the reflection accessor table for MsgId, ErrorCode and
 * ErrorMsg. The table uses the descriptor set just above it, so the order matters.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class MessageAckResponseDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner{

@Override
public final ExtensionRegistry assignDescriptors(
	        Descriptors.FileDescriptor root) {
	      MessageAckResponseProto.descriptor = root;
	      MessageAckResponseProto.internal_static_MsgMessageAckResponse_descriptor =
	        MessageAckResponseProto.getDescriptor().getMessageTypes().get(0);
	      MessageAckResponseProto.internal_static_MsgMessageAckResponse_fieldAccessorTable =
	        new GeneratedMessage.FieldAccessorTable(
	          MessageAckResponseProto.internal_static_MsgMessageAckResponse_descriptor,
	          new String[] { "MsgId", "ErrorCode", "ErrorMsg",},
	          MessageAckResponseProto.MsgMessageAckResponse.class,
	          MessageAckResponseProto.MsgMessageAckResponse.Builder.class);
	      // Null means no extension registry is registered for this file.
	      return null;
	    }
	  }
