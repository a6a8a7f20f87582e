package caldebex.module.iovation.private_;

public abstract class ProtoEncodable {
  /**
   * Built once at class load and shared by every encode call.
   */
  private static final com.google.firebase.encoders.proto.e encoder =
      com.google.firebase.encoders.proto.e.a()
          .c(ProtoEncoderConfig.CONFIG)
          .b();

  private ProtoEncodable() {}

  public static byte[] encode(Object object) {
    return encoder.c(object);
  }

  public abstract ProtoSchema getSchema();
}
