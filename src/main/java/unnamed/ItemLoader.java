package unnamed;

// Compile-only: the type of an injected screen field (see the *FieldSetters classes).
public interface ItemLoader {
}
