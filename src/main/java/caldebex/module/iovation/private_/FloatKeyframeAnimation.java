/*
 * A keyframe list of Float values; each createKeyframeSequence call builds a new
 * FloatKeyframeSequence over the stored values.
 */
package caldebex.module.iovation.private_;

import java.util.List;

public class FloatKeyframeAnimation extends ValueList<Float, Float> {

  public FloatKeyframeAnimation(List<Value<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public KeyframeSequence<Float, Float> createKeyframeSequence() {
    return new FloatKeyframeSequence(values);
  }
}
