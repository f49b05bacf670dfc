/*
 * Wraps an int as a hyphenation mode with two named values. toString names them and reports any
 * other value as Invalid.
 */
package app.core

@JvmInline
public value class HyphenationMode(public val value: Int) {
  public companion object {
    public val None: HyphenationMode = HyphenationMode(1)

    public val Auto: HyphenationMode = HyphenationMode(2)
  }

  override fun toString(): String {
    return when (this) {
      None -> "Hyphens.None"
      Auto -> "Hyphens.Auto"
      else -> "Invalid"
    }
  }
}
