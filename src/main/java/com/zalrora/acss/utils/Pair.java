/*
 * Two final values, created through the static factory Pair.of.
 */
package com.zalrora.acss.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "of")
public class Pair<F, S> {
  private final F first;
  private final S second;
}
