/*
 * Fills the static descriptor fields of ClientUnregisterResponseProto once the protobuf library
 * has parsed the file. It stores the root descriptor and takes the file's first message type as
 * the unregister-response descriptor. It then builds a reflection accessor table over that type's
 * three fields, MsgId, ErrorCode and ErrorMsg. The table reads the descriptor field assigned just
 * before it, so the two steps must stay in this order.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class ClientUnregisterResponseDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    
    @Override
    public final ExtensionRegistry assignDescriptors(
        Descriptors.FileDescriptor root) {
      ClientUnregisterResponseProto.descriptor = root;
      ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_descriptor =
        ClientUnregisterResponseProto.getDescriptor().getMessageTypes().get(0);
      ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_fieldAccessorTable =
        new GeneratedMessage.FieldAccessorTable(
          ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_descriptor,
          new String[] { "MsgId", "ErrorCode", "ErrorMsg", },
          ClientUnregisterResponseProto.MsgClientUnregisterResponse.class,
          ClientUnregisterResponseProto.MsgClientUnregisterResponse.Builder.class);
      // Returning null tells the protobuf library that this file adds no extension registry.
      return null;
    }
  }
