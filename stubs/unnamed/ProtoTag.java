// Stand-in for Firebase encoders' @Protobuf annotation.
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoTag {
    int tag();

    IntEncodingKind intEncoding() default IntEncodingKind.DEFAULT;
}
