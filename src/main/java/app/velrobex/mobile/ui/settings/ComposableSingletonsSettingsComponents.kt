/*
 * Holds six composable lambdas as fields of one object. Each is built once through
 * composableLambdaInstance when the object initializes, so callers reuse one instance instead of
 * allocating a lambda per composition. Four fields wrap a separate INSTANCE object. The last two
 * hold their bodies inline and draw fixed, non-interactive progress visuals in white. Both inline
 * bodies ignore their BoxWithConstraintsScope receiver, so their layout depends only on the Row
 * modifiers.
 */
package app.velrobex.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$SettingsComponentsKt` {
  /**
   * Each field passes a fixed integer and false to composableLambdaInstance and casts the result
   * to the function type callers invoke; lambda_1 and lambda_2 take no receiver, the rest take a
   * BoxWithConstraintsScope.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      916747447,
      false,
      `ComposableSingletons$SettingsComponentsKt$1`.INSTANCE,
  ) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -910099567,
      false,
      `ComposableSingletons$SettingsComponentsKt$2`.INSTANCE,
  ) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function3<BoxWithConstraintsScope, Composer, Int, Unit> = composableLambdaInstance(
      1004590232,
      false,
      `ComposableSingletons$SettingsComponentsKt$3`.INSTANCE,
  ) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>

  internal val lambda_4: Function3<BoxWithConstraintsScope, Composer, Int, Unit> = composableLambdaInstance(
      -366694641,
      false,
      `ComposableSingletons$SettingsComponentsKt$4`.INSTANCE,
  ) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>

  // Waveform bars; bars up to 38% of the width are drawn as already played.
  internal val lambda_5: Function3<BoxWithConstraintsScope, Composer, Int, Unit> = composableLambdaInstance(
      640228048,
      false,
      @Composable { _: BoxWithConstraintsScope ->
        val fs = remember {
          // Thirty-six relative bar heights are remembered, so the array is allocated once per
          // composition slot rather than on every recomposition.
          floatArrayOf(
              0.3f, 0.45f, 0.7f, 0.9f, 0.6f, 0.4f, 0.65f, 0.85f, 1.0f, 0.75f, 0.5f, 0.35f,
              0.6f, 0.8f, 0.95f, 0.7f, 0.45f, 0.6f, 0.85f, 0.75f, 0.5f, 0.4f, 0.65f, 0.9f,
              0.8f, 0.55f, 0.35f, 0.5f, 0.75f, 0.9f, 0.7f, 0.45f, 0.35f, 0.55f, 0.4f, 0.3f
          )
        }
        val progress: Float = 0.38f
        val count: Int = 36
        // With count 36 and progress 0.38, (13.68).toInt() truncates to 13.
        val filledCount: Int = (count * progress).toInt()
        Row(
            modifier = Modifier.fillMaxWidth().height(26.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          for (i in 0 until count) {
            // Every index below 36 exists in fs, so the 0.5f fallback is reached only if count
            // grows past the array size.
            val h: Float = fs.getOrElse(i) { 0.5f }
            // The comparison is inclusive, so indices 0 through 13 are played, which is 14 of 36
            // bars.
            val played: Boolean = i <= filledCount
            // Equal weights give each bar the same width slot, and fillMaxHeight(h) scales it
            // within the 26dp row, so 0.3 gives about 7.8dp.
            Box(modifier = Modifier.weight(weight = 1.0f).padding(horizontal = 1.dp).fillMaxHeight(fraction
                = h).clip(shape = RoundedCornerShape(1.5.dp)).background(color
                = if (played) Color.White else Color.White.copy(alpha = 0.22f)))
          }
        }
      },
  ) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>

  // Segmented bar: filled part, divider, remaining part with an end dot.
  internal val lambda_6: Function3<BoxWithConstraintsScope, Composer, Int, Unit> = composableLambdaInstance(
      -371557137,
      false,
      @Composable { _: BoxWithConstraintsScope ->
        Row(
          modifier = Modifier.fillMaxWidth().height(16.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // The 0.38 and 0.62 weights split only the width left after the fixed 12dp of spacers
          // and divider. The 8dp outer radius on the 16dp row fully rounds the outer ends.
          Box(modifier = Modifier.weight(weight = 0.38f).fillMaxHeight().clip(shape
              = RoundedCornerShape(topStart = 8.dp, topEnd = 2.dp, bottomEnd = 2.dp,
              bottomStart = 8.dp)).background(color = Color.White))
          Spacer(modifier = Modifier.width(width = 4.dp))
          // A 4dp white divider sits between the two segments, with a 4dp spacer on each side.
          Box(modifier = Modifier.width(width = 4.dp).fillMaxHeight().clip(shape =
              RoundedCornerShape(2.dp)).background(color = Color.White))
          Spacer(modifier = Modifier.width(width = 4.dp))
          Box(modifier = Modifier.weight(weight = 0.62f).fillMaxHeight().clip(shape
              = RoundedCornerShape(topStart = 2.dp, topEnd = 8.dp, bottomEnd = 8.dp,
              bottomStart = 2.dp)).background(color = Color.White.copy(alpha = 0.22f)),
              contentAlignment = Alignment.CenterEnd) {
            // CenterEnd alignment places this 4dp dot at the right end of the remaining segment,
            // 6dp in from its edge.
            Box(modifier = Modifier.padding(end = 6.dp).size(size = 4.dp).clip(shape =
                CircleShape).background(color = Color.White))
          }
        }
      },
  ) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
}
