package com.zalrora.acss.utils;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class GlobalUtils {
  public <M, D> List<D> convertAllToDTO(Collection<M> models, Function<M, D> converter) {
    return models.stream().map(converter).toList();
  }

  /**
   * Hands the value to the setter only when it is not null.
   */
  public <T> void updateIfNotNull(T value, Consumer<T> setter) {
    if (value != null) {
      setter.accept(value);
    }
  }
}
