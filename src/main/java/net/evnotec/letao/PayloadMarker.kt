/*
 * Holds one shared object, compared by identity, as a DiffUtil change payload.
 */
package net.evnotec.letao

object PayloadMarker {
  val marker: Any
    get() = internalPayloadMarker
  private val internalPayloadMarker = Any()
}
