/*
 * Holds one shared ProtobufEncoder built with ProtoEncoderConfig.CONFIG when the class loads;
 * encode serializes an object with it, and the private constructor blocks outside subclasses.
 */
package caldebex.module.iovation.private_;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class ProtoEncodable {
  private static final ProtobufEncoder encoder =
      ProtobufEncoder.builder()
          .configureWith(ProtoEncoderConfig.CONFIG)
          .build();

  private ProtoEncodable() {}

  public static byte[] encode(Object object) {
    return encoder.encode(object);
  }

  public abstract ProtoSchema getSchema();
}
