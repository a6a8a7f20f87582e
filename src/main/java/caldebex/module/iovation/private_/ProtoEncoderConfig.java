/*
 * Registers one ObjectEncoder, the one for ProtoSchema, on whatever EncoderConfig it is given. The
 * shared CONFIG is the only instance, because the constructor is private.
 */
package caldebex.module.iovation.private_;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

/** Registers the protobuf encoder of {@link ProtoSchema} with the encoder that ProtoEncodable builds. */
public final class ProtoEncoderConfig implements Configurator {
  public static final Configurator CONFIG = new ProtoEncoderConfig();

  private ProtoEncoderConfig() {}

  @Override
  public void configure(EncoderConfig<?> cfg) {
    cfg.registerEncoder(ProtoSchema.class, ProtoSchemaEncoder.INSTANCE);
  }

  private static final class ProtoSchemaEncoder implements ObjectEncoder<ProtoSchema> {
    static final ProtoSchemaEncoder INSTANCE = new ProtoSchemaEncoder();

    /**
     * Protobuf matches fields by tag, not by name, so tags 1 and 2 must stay unchanged for readers
     * of data already encoded.
     */
    private static final FieldDescriptor NAME = FieldDescriptor.builder("name")
        .withProperty(AtProtobuf.builder().tag(1).build()).build();

    private static final FieldDescriptor VERSION = FieldDescriptor.builder("version")
        .withProperty(AtProtobuf.builder().tag(2).build()).build();

    @Override
    public void encode(ProtoSchema schema, ObjectEncoderContext ctx) throws IOException {
      // Writes the name under tag 1 and then the version under tag 2, reading both from the schema
      // each time it is encoded.
      ctx.add(NAME, schema.getName());
      ctx.add(VERSION, schema.getVersion());
    }
  }
}
