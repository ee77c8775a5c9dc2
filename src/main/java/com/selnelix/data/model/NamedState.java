package com.selnelix.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Gson reads name and state from the JSON keys given in their annotations. Code and label have no
 * annotation, so Gson uses the field names.
 */
public class NamedState {
  @SerializedName("name")
  private final String name;
  private final String code;
  @SerializedName("state")
  private final String state;
  private final String label;

  /**
   * Only state is declared non-null, and nothing here checks that at runtime.
   */
  public NamedState(@Nullable final String name,
                    @Nullable final String code,
                    @NonNull  final String state,
                    @Nullable final String label) {
    this.name = name;
    this.label = label;
    this.state = state;
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  public String getState() {
    return state;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Compares the same four fields that hashCode combines, keeping equal objects' hashes equal.
   * Each comparison uses Objects.equals, so fields that are null compare as equal only to null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NamedState that = (NamedState) o;
    return Objects.equals(name, that.name) &&
        Objects.equals(label, that.label) &&
        Objects.equals(state, that.state) &&
        Objects.equals(code, that.code);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, label, state, code);
  }
}
