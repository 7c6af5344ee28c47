/*
 * Abstract base class with no fields, methods or constructors declared.
 */
package co.pririno.model;

public abstract class ModelBase {
}
