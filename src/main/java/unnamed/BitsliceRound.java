/*
 * Applies one fixed network of bitwise AND, OR, XOR and AND-NOT gates to the integer words of a
 * CipherState, overwriting them in place. The constructor binds one state object, and each call to
 * process evaluates the whole network once, starting from whatever that object holds on entry.
 * Each gate reads values written by earlier gates, and many words are reused as temporaries, so
 * the order of the statements is part of the computation. No shifts or arithmetic appear, so bit i
 * of every result depends only on bit i of its operands, and a word of W bits carries W
 * independent evaluations side by side.
 */
package unnamed;

/**
 * All of the work happens in the shared state, so calling process twice on the same state runs the
 * network twice, the second pass starting from the words the first pass left behind.
 */
final class BitsliceRound implements BlockTransform
    {

    /**
     * Held by reference and never copied here, so every holder of the same CipherState sees the
     * rewritten words as soon as process returns.
     */
    private final CipherState state;

    /**
     * Stores the given state as it is, with no null check; a null state shows up only as a
     * NullPointerException at the first field access inside process.
     */
    BitsliceRound(final CipherState state)
	{
	super();

	this.state = state;
	}

    // Bitsliced boolean circuit over the state words; the byte arrays are not read.
    @Override
    public final void process(final byte[] input, final byte[] output)
	{
	// These two steps leave x160 equal to the XOR of the entry values of x120, x160 and x25, and
	// the next step folds that into x148; the fold must come before x160 is reused as x150 ^ x39 a
	// few steps below, or x148 would absorb the wrong value.
	this.state.x160 = this.state.x120 ^ this.state.x160;
	this.state.x160 = this.state.x160 ^ this.state.x25;
	this.state.x148 = this.state.x160 ^ this.state.x148;
	// Masked select: where a bit of x25 is 0 the new x121 is just x150, and where it is 1 it is
	// x150 ^ old x121; a lane with x25 = 1, x121 = 1 and x150 = 0 gives 1. x150 is read here
	// before it is reassigned to x1 ^ x55, so this pair cannot move below that assignment.
	this.state.x121 = this.state.x25 & this.state.x121;
	this.state.x121 = this.state.x150 ^ this.state.x121;
	this.state.x150 = this.state.x1 ^ this.state.x55;
	this.state.x160 = this.state.x150 ^ this.state.x39;
	// An OR followed by an XOR with x150 equals x39 AND NOT x150: a lane with x39 = 1, x150 = 0
	// gives 1 ^ 0 = 1, while x39 = 1, x150 = 1 gives 1 ^ 1 = 0. That result is XORed into x73.
	this.state.x120 = this.state.x39 | this.state.x150;
	this.state.x120 = this.state.x150 ^ this.state.x120;
	this.state.x73 = this.state.x120 ^ this.state.x73;
	// The OR of x39 and x150 is formed again because x120 was overwritten by the XOR just above;
	// masked by NOT x63 and offset by x155, it accumulates into x145.
	this.state.x120 = this.state.x39 | this.state.x150;
	this.state.x120 = this.state.x120 & ~this.state.x63;
	this.state.x120 = this.state.x155 ^ this.state.x120;
	this.state.x145 = this.state.x120 ^ this.state.x145;
	// Nested chain that ends with x120 = x73 ^ (x47 | (x138 ^ (x63 | (x55 ^ (x1 & ~x39))))), where
	// x73 is the value updated just above; x73 is reassigned on the very next step, so this read
	// has to come first.
	this.state.x120 = this.state.x1 & ~this.state.x39;
	this.state.x120 = this.state.x55 ^ this.state.x120;
	this.state.x120 = this.state.x63 | this.state.x120;
	this.state.x120 = this.state.x138 ^ this.state.x120;
	this.state.x120 = this.state.x47 | this.state.x120;
	this.state.x120 = this.state.x73 ^ this.state.x120;
	// x73 is rebuilt as x121 ^ (x63 & ~(x147 ^ ((x1 ^ x17) & x25))), using x121 from the masked
	// select at the top and the entry value of x147, which is read here before x147 becomes x55 &
	// x1.
	this.state.x73 = this.state.x1 ^ this.state.x17;
	this.state.x73 = this.state.x73 & this.state.x25;
	this.state.x73 = this.state.x147 ^ this.state.x73;
	this.state.x73 = this.state.x63 & ~this.state.x73;
	this.state.x73 = this.state.x121 ^ this.state.x73;
	// The gate output passes through x99 into x26, so x26 ends up XORed with both the entry value
	// of x99 and the new term. x99 and x73 then become temporaries derived from the updated x26
	// and from x42.
	this.state.x99 = this.state.x73 ^ this.state.x99;
	this.state.x26 = this.state.x99 ^ this.state.x26;
	// x99 (x26 AND NOT x42) and x73 (x42 OR x26) are not written again until the gates on x4 read
	// them back much further down. A new assignment to either word in between would change those
	// later results.
	this.state.x99 = this.state.x26 & ~this.state.x42;
	this.state.x73 = this.state.x42 | this.state.x26;
	// x147 now holds x55 & x1. It seeds x138, x135 and x91, and its entry value has already been
	// consumed by the x73 chain above.
	this.state.x147 = this.state.x55 & this.state.x1;
	this.state.x138 = this.state.x147 & this.state.x63;
	this.state.x138 = this.state.x141 ^ this.state.x138;
	this.state.x138 = this.state.x138 & ~this.state.x47;
	// x135 and then x70 absorb x147 by XOR before x135 is reused. x70 is ORed with x47 and left
	// alone until it meets the later value of x147 on the way into x8.
	this.state.x135 = this.state.x147 ^ this.state.x135;
	this.state.x70 = this.state.x135 ^ this.state.x70;
	this.state.x70 = this.state.x47 | this.state.x70;
	// Computes x135 = x160 ^ (x63 | (x150 ^ (x147 & ~x39))), where x150 and x160 are the
	// temporaries set near the top, not their entry values.
	this.state.x135 = this.state.x147 & ~this.state.x39;
	this.state.x135 = this.state.x150 ^ this.state.x135;
	this.state.x135 = this.state.x63 | this.state.x135;
	this.state.x135 = this.state.x160 ^ this.state.x135;
	// The x85 chain ends by XORing into x58. x85 and x72 are then recomputed from the updated x58
	// as x42 AND NOT x58 and x26 AND NOT x58, and both wait until the x4 gates fold more terms
	// into them.
	this.state.x85 = this.state.x135 ^ this.state.x85;
	this.state.x85 = this.state.x85 | this.state.x31;
	this.state.x85 = this.state.x72 ^ this.state.x85;
	this.state.x58 = this.state.x85 ^ this.state.x58;
	this.state.x85 = this.state.x42 & ~this.state.x58;
	this.state.x72 = this.state.x26 & ~this.state.x58;
	// x135 takes the entry value of x91 XOR (x39 | x147) before x91 is overwritten. The following
	// pair leaves x91 = x147 ^ (x147 & ~x39), which equals x147 AND x39: a lane with x147 = 1 and
	// x39 = 0 gives 1 ^ 1 = 0.
	this.state.x135 = this.state.x39 | this.state.x147;
	this.state.x135 = this.state.x91 ^ this.state.x135;
	this.state.x91 = this.state.x147 & ~this.state.x39;
	this.state.x91 = this.state.x147 ^ this.state.x91;
	// Through x150, x138 and an OR with x31, this chain produces the term XORed into x60. The
	// updated x60 then drives the block of gates that follows, together with x6, x14 and x38.
	this.state.x150 = this.state.x91 & ~this.state.x63;
	this.state.x150 = this.state.x89 ^ this.state.x150;
	this.state.x138 = this.state.x150 ^ this.state.x138;
	this.state.x138 = this.state.x138 | this.state.x31;
	this.state.x138 = this.state.x120 ^ this.state.x138;
	this.state.x60 = this.state.x138 ^ this.state.x60;
	// Gates over x6, x14, x38 and the new x60. x14 and x38 are only read in this method. The
	// outputs are held in words such as x89, x150, x155, x132, x97, x108, x110, x92, x136, x138,
	// x159 and x66 until x30 is available to finish them.
	this.state.x138 = this.state.x6 & this.state.x60;
	this.state.x120 = this.state.x6 & ~this.state.x60;
	this.state.x120 = this.state.x120 & this.state.x14;
	this.state.x120 = this.state.x60 ^ this.state.x120;
	this.state.x111 = this.state.x60 ^ this.state.x111;
	this.state.x150 = this.state.x60 & ~this.state.x38;
	// x89 and x150 both receive x6 & x60 & ~x38. x89 keeps that copy, while x150 becomes x60 ^ (x6
	// & x60 & ~x38) before it is XORed into x161, so the two writes cannot be merged.
	this.state.x89 = this.state.x6 & this.state.x150;
	this.state.x150 = this.state.x6 & this.state.x150;
	this.state.x150 = this.state.x60 ^ this.state.x150;
	this.state.x161 = this.state.x150 ^ this.state.x161;
	this.state.x150 = this.state.x150 & ~this.state.x14;
	this.state.x150 = this.state.x60 ^ this.state.x150;
	// x141 starts as x38 AND NOT x60. x155 = x141 ^ (x6 & x141) reduces to x141 AND NOT x6: a lane
	// with x141 = 1 and x6 = 1 gives 1 ^ 1 = 0. The other x141 path folds in x111, which at this
	// point is the entry value XORed with x60.
	this.state.x141 = this.state.x38 & ~this.state.x60;
	this.state.x155 = this.state.x6 & this.state.x141;
	this.state.x155 = this.state.x141 ^ this.state.x155;
	this.state.x155 = this.state.x155 & ~this.state.x14;
	this.state.x141 = this.state.x6 & this.state.x141;
	this.state.x141 = this.state.x14 & ~this.state.x141;
	this.state.x141 = this.state.x111 ^ this.state.x141;
	// x111 is reused as x38 | x60. Its complement feeds x106, and x138 changes from x6 & x60 to
	// x14 AND NOT (x111 ^ x6 & x60).
	this.state.x111 = this.state.x38 | this.state.x60;
	this.state.x106 = this.state.x6 & ~this.state.x111;
	this.state.x138 = this.state.x111 ^ this.state.x138;
	this.state.x138 = this.state.x14 & ~this.state.x138;
	// x111 & ~x60, with x111 = x38 | x60, reduces to x38 AND NOT x60. x132 then becomes (x38 |
	// x60) ^ (x6 & ~(x38 & ~x60)).
	this.state.x132 = this.state.x111 & ~this.state.x60;
	this.state.x132 = this.state.x6 & ~this.state.x132;
	this.state.x132 = this.state.x111 ^ this.state.x132;
	// x111 becomes x38 & x60 and is not written again until it is masked by NOT x30 further down.
	// Every read in between sees this product.
	this.state.x111 = this.state.x38 & this.state.x60;
	this.state.x97 = this.state.x111 ^ this.state.x6;
	this.state.x97 = this.state.x14 | this.state.x97;
	// x60 & ~x111, with x111 = x38 & x60, is x60 AND NOT x38. x110 and x66 are built from it, and
	// the entry value of x159 is consumed into x110 and x92 before x159 is reassigned.
	this.state.x108 = this.state.x60 & ~this.state.x111;
	this.state.x110 = this.state.x6 & ~this.state.x108;
	this.state.x66 = this.state.x110 & this.state.x14;
	this.state.x110 = this.state.x14 | this.state.x110;
	this.state.x110 = this.state.x159 ^ this.state.x110;
	this.state.x108 = this.state.x6 & ~this.state.x108;
	this.state.x108 = this.state.x111 ^ this.state.x108;
	this.state.x97 = this.state.x108 ^ this.state.x97;
	this.state.x92 = this.state.x111 ^ this.state.x92;
	this.state.x92 = this.state.x14 & this.state.x92;
	this.state.x92 = this.state.x159 ^ this.state.x92;
	// x159 is reused as x38 ^ x60 and then XORed with x6, so it ends as the parity of x38, x60 and
	// x6. That parity is XORed into x66.
	this.state.x159 = this.state.x38 ^ this.state.x60;
	this.state.x136 = this.state.x6 & ~this.state.x159;
	this.state.x136 = this.state.x111 ^ this.state.x136;
	this.state.x138 = this.state.x136 ^ this.state.x138;
	this.state.x159 = this.state.x159 ^ this.state.x6;
	this.state.x66 = this.state.x159 ^ this.state.x66;
	// The x157 chain computes x145 ^ (~x31 & (x109 ^ (x47 | (x91 ^ x157)))), where x145 comes from
	// the top of the method and x109 is still its entry value. The result is XORed into x10.
	this.state.x157 = this.state.x91 ^ this.state.x157;
	this.state.x157 = this.state.x47 | this.state.x157;
	this.state.x157 = this.state.x109 ^ this.state.x157;
	this.state.x157 = this.state.x157 & ~this.state.x31;
	this.state.x157 = this.state.x145 ^ this.state.x157;
	this.state.x10 = this.state.x157 ^ this.state.x10;
	// x55 & ~x147, with x147 = x55 & x1, equals x55 AND NOT x1. That value, ORed with x39 and
	// offset by x154, then passes through x154, x64, x147 and x70 into x8.
	this.state.x147 = this.state.x55 & ~this.state.x147;
	this.state.x147 = this.state.x39 | this.state.x147;
	this.state.x147 = this.state.x154 ^ this.state.x147;
	this.state.x154 = this.state.x63 & ~this.state.x147;
	this.state.x154 = this.state.x160 ^ this.state.x154;
	this.state.x64 = this.state.x154 ^ this.state.x64;
	this.state.x147 = this.state.x147 & ~this.state.x63;
	this.state.x147 = this.state.x135 ^ this.state.x147;
	this.state.x70 = this.state.x147 ^ this.state.x70;
	this.state.x70 = this.state.x70 & ~this.state.x31;
	this.state.x70 = this.state.x64 ^ this.state.x70;
	this.state.x8 = this.state.x70 ^ this.state.x8;
	// Gates over the new x8 and x32. x70 and x145 both take x8 AND NOT x32, and x64, x154 and x157
	// all take x8 AND x32. These are separate copies because each is later combined with different
	// terms.
	this.state.x70 = this.state.x8 & ~this.state.x32;
	this.state.x64 = this.state.x8 & this.state.x32;
	// x147 and x135 both hold x8 & x32 & ~x24. x135 later absorbs the x76 term and x147 absorbs
	// x145, so each keeps its own copy.
	this.state.x147 = this.state.x64 & ~this.state.x24;
	this.state.x135 = this.state.x64 & ~this.state.x24;
	this.state.x154 = this.state.x8 & this.state.x32;
	// (x8 & ~x32) ^ x32 equals x8 OR x32: a lane with x8 = 0 and x32 = 1 gives 0 ^ 1 = 1, and x8 =
	// 1, x32 = 1 gives 0 ^ 1 = 1.
	this.state.x160 = this.state.x8 & ~this.state.x32;
	this.state.x160 = this.state.x32 ^ this.state.x160;
	this.state.x157 = this.state.x8 & this.state.x32;
	this.state.x145 = this.state.x8 & ~this.state.x32;
	// x109 becomes x9 AND NOT x1. It is read twice, here for x126 and later when x67 absorbs it,
	// before it is reassigned for the x12 chain.
	this.state.x109 = this.state.x9 & ~this.state.x1;
	this.state.x126 = this.state.x109 ^ this.state.x126;
	this.state.x126 = this.state.x126 & ~this.state.x63;
	this.state.x126 = this.state.x121 ^ this.state.x126;
	this.state.x151 = this.state.x126 ^ this.state.x151;
	this.state.x30 = this.state.x151 ^ this.state.x30;
	// With x30 settled, values held over from the x60 block are finished: x89, x132 and x155 each
	// become (x30 | held value) ^ partner, and x143 absorbs x30 by XOR.
	this.state.x89 = this.state.x30 | this.state.x89;
	this.state.x89 = this.state.x120 ^ this.state.x89;
	this.state.x132 = this.state.x30 | this.state.x132;
	this.state.x132 = this.state.x108 ^ this.state.x132;
	this.state.x155 = this.state.x30 | this.state.x155;
	this.state.x155 = this.state.x97 ^ this.state.x155;
	this.state.x143 = this.state.x30 ^ this.state.x143;
	// Gates over x0, x30 and x54; x0 and x54 are only read here. (x0 | x30) & ~x30 reduces to x0
	// AND NOT x30: a lane with x0 = 1 and x30 = 1 gives 1 & 0 = 0.
	this.state.x97 = this.state.x0 | this.state.x30;
	this.state.x108 = this.state.x97 & ~this.state.x30;
	this.state.x120 = this.state.x54 & ~this.state.x108;
	this.state.x120 = this.state.x0 ^ this.state.x120;
	// x97 ^ (x54 & ~x97) equals x97 OR x54, so x151 ends as x0 | x30 | x54; a lane with only x54 =
	// 1 gives 0 ^ 1 = 1.
	this.state.x151 = this.state.x54 & ~this.state.x97;
	this.state.x151 = this.state.x97 ^ this.state.x151;
	this.state.x126 = this.state.x54 & ~this.state.x97;
	// x121 is reused as x0 & x30. x91, x159 and x136 each take x54 & x121; x91 and x136 then XOR
	// in x0 and x30, while x159 keeps the bare product.
	this.state.x121 = this.state.x0 & this.state.x30;
	this.state.x91 = this.state.x54 & this.state.x121;
	this.state.x91 = this.state.x0 ^ this.state.x91;
	this.state.x159 = this.state.x54 & this.state.x121;
	this.state.x136 = this.state.x54 & this.state.x121;
	this.state.x136 = this.state.x30 ^ this.state.x136;
	// x81 = x0 AND NOT x30. Its masked product x54 & x81 is copied into x119, x87, x96 and x163.
	// x81 itself is overwritten with the product last, after x126 and x77 have read the unmasked
	// value.
	this.state.x81 = this.state.x0 & ~this.state.x30;
	this.state.x126 = this.state.x81 ^ this.state.x126;
	this.state.x119 = this.state.x54 & this.state.x81;
	this.state.x77 = this.state.x81 ^ this.state.x54;
	this.state.x87 = this.state.x54 & this.state.x81;
	this.state.x87 = this.state.x30 ^ this.state.x87;
	this.state.x96 = this.state.x54 & this.state.x81;
	this.state.x163 = this.state.x54 & this.state.x81;
	this.state.x163 = this.state.x121 ^ this.state.x163;
	this.state.x81 = this.state.x54 & this.state.x81;
	// x111 becomes x106 ^ (x38 & x60 & ~x30), using x106 = x6 & ~(x38 | x60) from the x60 block.
	// x106 is then reused as x121 ^ (x54 & x30).
	this.state.x111 = this.state.x111 & ~this.state.x30;
	this.state.x111 = this.state.x106 ^ this.state.x111;
	this.state.x106 = this.state.x54 & this.state.x30;
	this.state.x106 = this.state.x121 ^ this.state.x106;
	// x164 = x30 AND NOT x0 is XORed into x119 while still unmasked, and only afterwards reduced
	// to x54 & x164. Swapping these steps would change x119.
	this.state.x164 = this.state.x30 & ~this.state.x0;
	this.state.x119 = this.state.x164 ^ this.state.x119;
	this.state.x164 = this.state.x54 & this.state.x164;
	// x138, x161, x110 and x150 are each finished as partner ^ (held value ORed with or masked by
	// x30). x92 is consumed here before it is reused just below.
	this.state.x138 = this.state.x30 | this.state.x138;
	this.state.x138 = this.state.x141 ^ this.state.x138;
	this.state.x141 = this.state.x54 & this.state.x30;
	this.state.x141 = this.state.x0 ^ this.state.x141;
	this.state.x161 = this.state.x161 & ~this.state.x30;
	this.state.x161 = this.state.x92 ^ this.state.x161;
	this.state.x110 = this.state.x110 & ~this.state.x30;
	this.state.x110 = this.state.x66 ^ this.state.x110;
	// x66 is reused as x0 ^ x30 and feeds x92, x164 and x96 before ending as x0 ^ (x54 & ~(x0 ^
	// x30)).
	this.state.x66 = this.state.x0 ^ this.state.x30;
	this.state.x92 = this.state.x54 & ~this.state.x66;
	this.state.x164 = this.state.x66 ^ this.state.x164;
	this.state.x96 = this.state.x66 ^ this.state.x96;
	this.state.x66 = this.state.x54 & ~this.state.x66;
	this.state.x66 = this.state.x0 ^ this.state.x66;
	this.state.x150 = this.state.x150 & ~this.state.x30;
	this.state.x150 = this.state.x83 ^ this.state.x150;
	// x67 absorbs x109 (still x9 AND NOT x1), then x122 absorbs x67, and the chain selects through
	// NOT x33 into x13 and finally x40.
	this.state.x67 = this.state.x109 ^ this.state.x67;
	this.state.x122 = this.state.x67 ^ this.state.x122;
	this.state.x95 = this.state.x122 ^ this.state.x95;
	this.state.x95 = this.state.x33 & ~this.state.x95;
	this.state.x95 = this.state.x13 ^ this.state.x95;
	this.state.x40 = this.state.x95 ^ this.state.x40;
	// x95 and x13 both get x24 AND NOT x40, and x122 and x67 both get x40 OR x24. Each copy is
	// later XORed with a different term built from x2, so none of them may be written in between.
	this.state.x95 = this.state.x24 & ~this.state.x40;
	this.state.x13 = this.state.x24 & ~this.state.x40;
	this.state.x122 = this.state.x40 | this.state.x24;
	this.state.x67 = this.state.x40 | this.state.x24;
	// x1 ^ (x17 | x1) equals x17 AND NOT x1: a lane with x17 = 1 and x1 = 0 gives 0 ^ 1 = 1, and
	// x1 = 1 gives 0. Masked by x25 and offset by x156, it heads through x90 into x12.
	this.state.x109 = this.state.x17 | this.state.x1;
	this.state.x109 = this.state.x1 ^ this.state.x109;
	this.state.x109 = this.state.x109 & this.state.x25;
	this.state.x109 = this.state.x156 ^ this.state.x109;
	this.state.x90 = this.state.x109 ^ this.state.x90;
	this.state.x90 = this.state.x33 & ~this.state.x90;
	this.state.x90 = this.state.x148 ^ this.state.x90;
	this.state.x12 = this.state.x90 ^ this.state.x12;
	// x2 is still its entry value here. It masks x104 before x2 is updated from x74 much further
	// down, and the chain runs through x80 into x37.
	this.state.x104 = this.state.x104 & ~this.state.x2;
	this.state.x104 = this.state.x139 ^ this.state.x104;
	this.state.x80 = this.state.x104 ^ this.state.x80;
	this.state.x80 = this.state.x56 | this.state.x80;
	this.state.x80 = this.state.x124 ^ this.state.x80;
	this.state.x37 = this.state.x80 ^ this.state.x37;
	// With x37 fixed, many words are replaced by (x37 & w) ^ v or (x37 & ~w) ^ v, so where a bit
	// of x37 is 0 the result is just v. For example, x37 = 1, x68 = 1 and x18 = 0 gives 1. The
	// results are then ORed with x61 or x130 or masked by NOT x61.
	this.state.x68 = this.state.x37 & this.state.x68;
	this.state.x68 = this.state.x18 ^ this.state.x68;
	this.state.x68 = this.state.x68 | this.state.x61;
	// The entry value of x18 was consumed just above. x75 is read here and again a few steps down,
	// both times before it is written, so both reads see its entry value.
	this.state.x18 = this.state.x37 & this.state.x75;
	this.state.x18 = this.state.x65 ^ this.state.x18;
	this.state.x18 = this.state.x130 | this.state.x18;
	this.state.x140 = this.state.x37 & this.state.x140;
	this.state.x140 = this.state.x94 ^ this.state.x140;
	this.state.x78 = this.state.x37 & ~this.state.x78;
	this.state.x78 = this.state.x128 ^ this.state.x78;
	this.state.x74 = this.state.x37 & this.state.x74;
	this.state.x74 = this.state.x76 ^ this.state.x74;
	this.state.x74 = this.state.x74 | this.state.x61;
	this.state.x76 = this.state.x37 & ~this.state.x118;
	this.state.x76 = this.state.x79 ^ this.state.x76;
	this.state.x18 = this.state.x76 ^ this.state.x18;
	this.state.x75 = this.state.x37 & this.state.x75;
	this.state.x75 = this.state.x144 ^ this.state.x75;
	this.state.x75 = this.state.x130 | this.state.x75;
	this.state.x125 = this.state.x37 & this.state.x125;
	this.state.x125 = this.state.x71 ^ this.state.x125;
	this.state.x125 = this.state.x125 & ~this.state.x61;
	this.state.x84 = this.state.x37 & ~this.state.x84;
	this.state.x84 = this.state.x69 ^ this.state.x84;
	// x68 collects the x84 term and passes it into x16. The new x16 is then combined with x8, x32,
	// x24 and x0, including the products of x8 and x32 held since x8 was updated.
	this.state.x68 = this.state.x84 ^ this.state.x68;
	this.state.x16 = this.state.x68 ^ this.state.x16;
	this.state.x68 = this.state.x32 & this.state.x16;
	this.state.x157 = this.state.x68 ^ this.state.x157;
	this.state.x157 = this.state.x24 | this.state.x157;
	this.state.x84 = this.state.x32 & ~this.state.x68;
	this.state.x84 = this.state.x8 & ~this.state.x84;
	this.state.x84 = this.state.x68 ^ this.state.x84;
	this.state.x69 = this.state.x8 & this.state.x68;
	this.state.x71 = this.state.x8 & this.state.x16;
	this.state.x144 = this.state.x71 & ~this.state.x24;
	this.state.x144 = this.state.x160 ^ this.state.x144;
	this.state.x71 = this.state.x24 | this.state.x71;
	// x76 = (x32 & ~x16) ^ x8. x135, still x8 & x32 & ~x24, absorbs it and is then masked by NOT
	// x0.
	this.state.x76 = this.state.x32 & ~this.state.x16;
	this.state.x76 = this.state.x76 ^ this.state.x8;
	this.state.x135 = this.state.x76 ^ this.state.x135;
	this.state.x135 = this.state.x135 & ~this.state.x0;
	this.state.x79 = this.state.x16 & ~this.state.x32;
	this.state.x128 = this.state.x8 & this.state.x79;
	this.state.x128 = this.state.x68 ^ this.state.x128;
	this.state.x128 = this.state.x24 | this.state.x128;
	this.state.x128 = this.state.x84 ^ this.state.x128;
	// x154 changes from x8 & x32 to that product XOR (x16 & ~x32). It feeds both the x84 and x154
	// results through opposite masks on x24, and only then is it rewritten.
	this.state.x154 = this.state.x79 ^ this.state.x154;
	this.state.x84 = this.state.x154 & ~this.state.x24;
	this.state.x84 = this.state.x70 ^ this.state.x84;
	this.state.x84 = this.state.x84 & ~this.state.x0;
	this.state.x84 = this.state.x144 ^ this.state.x84;
	this.state.x154 = this.state.x24 & ~this.state.x154;
	this.state.x154 = this.state.x70 ^ this.state.x154;
	this.state.x154 = this.state.x0 | this.state.x154;
	this.state.x144 = this.state.x79 & ~this.state.x0;
	this.state.x79 = this.state.x79 | this.state.x24;
	this.state.x68 = this.state.x16 | this.state.x32;
	this.state.x94 = this.state.x68 ^ this.state.x8;
	this.state.x157 = this.state.x94 ^ this.state.x157;
	this.state.x94 = this.state.x68 & ~this.state.x32;
	this.state.x145 = this.state.x94 ^ this.state.x145;
	this.state.x65 = this.state.x145 | this.state.x24;
	this.state.x65 = this.state.x64 ^ this.state.x65;
	this.state.x65 = this.state.x65 & ~this.state.x0;
	this.state.x145 = this.state.x145 | this.state.x24;
	this.state.x145 = this.state.x76 ^ this.state.x145;
	this.state.x154 = this.state.x145 ^ this.state.x154;
	this.state.x145 = this.state.x8 & ~this.state.x68;
	this.state.x145 = this.state.x68 ^ this.state.x145;
	this.state.x145 = this.state.x24 & ~this.state.x145;
	this.state.x145 = this.state.x160 ^ this.state.x145;
	this.state.x144 = this.state.x145 ^ this.state.x144;
	// x145 is reused as x16 ^ x32. It is XORed into x71, x147 and x69, and x69 then picks up x70
	// (x8 AND NOT x32) before joining x65.
	this.state.x145 = this.state.x16 ^ this.state.x32;
	this.state.x160 = this.state.x8 & this.state.x145;
	this.state.x160 = this.state.x94 ^ this.state.x160;
	this.state.x79 = this.state.x160 ^ this.state.x79;
	this.state.x79 = this.state.x79 & ~this.state.x0;
	this.state.x79 = this.state.x128 ^ this.state.x79;
	this.state.x71 = this.state.x145 ^ this.state.x71;
	this.state.x135 = this.state.x71 ^ this.state.x135;
	this.state.x147 = this.state.x145 ^ this.state.x147;
	this.state.x147 = this.state.x0 | this.state.x147;
	this.state.x147 = this.state.x157 ^ this.state.x147;
	this.state.x69 = this.state.x145 ^ this.state.x69;
	this.state.x69 = this.state.x24 & this.state.x69;
	this.state.x69 = this.state.x70 ^ this.state.x69;
	this.state.x65 = this.state.x69 ^ this.state.x65;
	// More x37 selections on x115, x118 and x107; the value of x118 read here is still its entry
	// value. The x107 result is XORed into x22.
	this.state.x115 = this.state.x37 & this.state.x115;
	this.state.x115 = this.state.x131 ^ this.state.x115;
	this.state.x75 = this.state.x115 ^ this.state.x75;
	this.state.x118 = this.state.x37 & ~this.state.x118;
	this.state.x118 = this.state.x133 ^ this.state.x118;
	this.state.x118 = this.state.x118 | this.state.x130;
	this.state.x107 = this.state.x37 & ~this.state.x107;
	this.state.x107 = this.state.x114 ^ this.state.x107;
	this.state.x107 = this.state.x107 & ~this.state.x61;
	this.state.x107 = this.state.x78 ^ this.state.x107;
	this.state.x22 = this.state.x107 ^ this.state.x22;
	// The new x22 acts as a mask. x29, x33, x51 and x55 each absorb one of x110, x150, x138 and
	// x155 combined with a held value selected by x22, which completes values started in the x60
	// block.
	this.state.x111 = this.state.x22 & ~this.state.x111;
	this.state.x111 = this.state.x110 ^ this.state.x111;
	this.state.x29 = this.state.x111 ^ this.state.x29;
	this.state.x89 = this.state.x89 & this.state.x22;
	this.state.x89 = this.state.x150 ^ this.state.x89;
	this.state.x33 = this.state.x89 ^ this.state.x33;
	this.state.x132 = this.state.x22 & ~this.state.x132;
	this.state.x132 = this.state.x138 ^ this.state.x132;
	this.state.x51 = this.state.x132 ^ this.state.x51;
	this.state.x161 = this.state.x22 & ~this.state.x161;
	this.state.x161 = this.state.x155 ^ this.state.x161;
	this.state.x55 = this.state.x161 ^ this.state.x55;
	// x118 collects the x117 term, and x75 ^ (x59 & x118) is XORed into x62. x59 is only read in
	// this method.
	this.state.x117 = this.state.x37 & ~this.state.x117;
	this.state.x117 = this.state.x142 ^ this.state.x117;
	this.state.x118 = this.state.x117 ^ this.state.x118;
	this.state.x117 = this.state.x59 & this.state.x118;
	this.state.x117 = this.state.x75 ^ this.state.x117;
	this.state.x62 = this.state.x117 ^ this.state.x62;
	// Gates of the form partner ^ (held value & ~x62) or partner ^ (x62 | held value), often
	// masked by x38 and ORed with x46. They combine the x0, x30 and x54 products into x11, x9, x27
	// and x61.
	this.state.x117 = this.state.x163 & ~this.state.x62;
	this.state.x117 = this.state.x66 ^ this.state.x117;
	this.state.x117 = this.state.x38 & ~this.state.x117;
	this.state.x66 = this.state.x120 & ~this.state.x62;
	this.state.x66 = this.state.x136 ^ this.state.x66;
	this.state.x97 = this.state.x97 & ~this.state.x62;
	this.state.x97 = this.state.x91 ^ this.state.x97;
	this.state.x97 = this.state.x38 & ~this.state.x97;
	this.state.x87 = this.state.x87 & ~this.state.x62;
	this.state.x87 = this.state.x120 ^ this.state.x87;
	this.state.x91 = this.state.x62 & ~this.state.x119;
	this.state.x91 = this.state.x121 ^ this.state.x91;
	this.state.x151 = this.state.x151 & ~this.state.x62;
	this.state.x151 = this.state.x30 ^ this.state.x151;
	this.state.x97 = this.state.x151 ^ this.state.x97;
	this.state.x97 = this.state.x46 | this.state.x97;
	this.state.x151 = this.state.x120 & ~this.state.x62;
	this.state.x151 = this.state.x163 ^ this.state.x151;
	this.state.x151 = this.state.x38 & this.state.x151;
	this.state.x141 = this.state.x62 | this.state.x141;
	this.state.x141 = this.state.x77 ^ this.state.x141;
	this.state.x151 = this.state.x141 ^ this.state.x151;
	this.state.x97 = this.state.x151 ^ this.state.x97;
	this.state.x11 = this.state.x97 ^ this.state.x11;
	// x65 = x154 ^ (x65 & ~x62) is XORed into x31. The gates after it on x31 and x55 follow the
	// same reductions: x97 and x77 both equal x31 AND NOT x55, and x141 and x142 both equal x55
	// AND NOT x31.
	this.state.x65 = this.state.x65 & ~this.state.x62;
	this.state.x65 = this.state.x154 ^ this.state.x65;
	this.state.x31 = this.state.x65 ^ this.state.x31;
	this.state.x65 = this.state.x31 | this.state.x55;
	this.state.x97 = this.state.x65 & ~this.state.x55;
	this.state.x151 = this.state.x55 & this.state.x31;
	this.state.x141 = this.state.x55 & ~this.state.x151;
	this.state.x77 = this.state.x31 & ~this.state.x55;
	this.state.x136 = this.state.x31 ^ this.state.x55;
	this.state.x142 = this.state.x55 & ~this.state.x31;
	this.state.x96 = this.state.x96 & ~this.state.x62;
	this.state.x96 = this.state.x108 ^ this.state.x96;
	this.state.x108 = this.state.x62 | this.state.x164;
	this.state.x108 = this.state.x126 ^ this.state.x108;
	this.state.x108 = this.state.x38 & ~this.state.x108;
	this.state.x108 = this.state.x87 ^ this.state.x108;
	// x84 ends as (x62 | x84) ^ x135 ^ x130, where x130 is still its entry value, because x130 is
	// rewritten only in the x34 chain further down.
	this.state.x84 = this.state.x62 | this.state.x84;
	this.state.x84 = this.state.x135 ^ this.state.x84;
	this.state.x84 = this.state.x84 ^ this.state.x130;
	this.state.x135 = this.state.x62 & ~this.state.x0;
	this.state.x135 = this.state.x163 ^ this.state.x135;
	this.state.x135 = this.state.x38 & this.state.x135;
	this.state.x135 = this.state.x91 ^ this.state.x135;
	this.state.x135 = this.state.x46 | this.state.x135;
	this.state.x135 = this.state.x108 ^ this.state.x135;
	this.state.x9 = this.state.x135 ^ this.state.x9;
	this.state.x159 = this.state.x159 & ~this.state.x62;
	this.state.x159 = this.state.x81 ^ this.state.x159;
	this.state.x159 = this.state.x38 & ~this.state.x159;
	this.state.x159 = this.state.x66 ^ this.state.x159;
	this.state.x106 = this.state.x62 | this.state.x106;
	this.state.x106 = this.state.x119 ^ this.state.x106;
	this.state.x117 = this.state.x106 ^ this.state.x117;
	// x79 is finished and XORed into x27, then reused as (x0 & ~x62) ^ x143 and masked by NOT x38
	// until x120 joins it on the way into x61.
	this.state.x79 = this.state.x62 & ~this.state.x79;
	this.state.x79 = this.state.x154 ^ this.state.x79;
	this.state.x27 = this.state.x79 ^ this.state.x27;
	this.state.x79 = this.state.x0 & ~this.state.x62;
	this.state.x79 = this.state.x143 ^ this.state.x79;
	this.state.x79 = this.state.x38 & ~this.state.x79;
	this.state.x144 = this.state.x144 & ~this.state.x62;
	this.state.x144 = this.state.x147 ^ this.state.x144;
	this.state.x41 = this.state.x144 ^ this.state.x41;
	// x144, x147, x154, x119 and x66 all receive x33 & x41, and x143 receives x33 AND NOT x41.
	// x106 = x41 ^ (x33 & ~x41) equals x41 OR x33: a lane with x41 = 0 and x33 = 1 gives 1.
	this.state.x144 = this.state.x33 & this.state.x41;
	this.state.x147 = this.state.x33 & this.state.x41;
	this.state.x143 = this.state.x33 & ~this.state.x41;
	this.state.x154 = this.state.x33 & this.state.x41;
	this.state.x106 = this.state.x33 & ~this.state.x41;
	this.state.x106 = this.state.x41 ^ this.state.x106;
	this.state.x119 = this.state.x33 & this.state.x41;
	this.state.x66 = this.state.x33 & this.state.x41;
	this.state.x120 = this.state.x62 | this.state.x120;
	this.state.x120 = this.state.x92 ^ this.state.x120;
	this.state.x79 = this.state.x120 ^ this.state.x79;
	this.state.x79 = this.state.x79 & ~this.state.x46;
	this.state.x79 = this.state.x159 ^ this.state.x79;
	this.state.x61 = this.state.x79 ^ this.state.x61;
	// x79 is reused as x61 ^ x31 and stays unchanged until it is masked by NOT x23 once x23 is
	// updated.
	this.state.x79 = this.state.x61 ^ this.state.x31;
	// x121 is finished here, ending with an XOR of x59. It is not written again and later serves
	// as a mask throughout the x43 gates.
	this.state.x121 = this.state.x62 | this.state.x121;
	this.state.x121 = this.state.x164 ^ this.state.x121;
	this.state.x121 = this.state.x38 & ~this.state.x121;
	this.state.x121 = this.state.x96 ^ this.state.x121;
	this.state.x121 = this.state.x46 | this.state.x121;
	this.state.x121 = this.state.x117 ^ this.state.x121;
	this.state.x121 = this.state.x121 ^ this.state.x59;
	// x75 ^ (x118 | x59) is XORed into x52, which starts the block over x52, x28, x36, x44, x6 and
	// x60.
	this.state.x118 = this.state.x118 | this.state.x59;
	this.state.x118 = this.state.x75 ^ this.state.x118;
	this.state.x52 = this.state.x118 ^ this.state.x52;
	this.state.x118 = this.state.x28 | this.state.x52;
	this.state.x118 = this.state.x36 & ~this.state.x118;
	this.state.x118 = this.state.x52 ^ this.state.x118;
	// x75 = x52 AND NOT x28, and x52 & ~x75 reduces to x52 AND x28: a lane with x52 = 1 and x28 =
	// 1 gives 1 & 1 = 1, while x28 = 0 gives 0.
	this.state.x75 = this.state.x52 & ~this.state.x28;
	this.state.x117 = this.state.x52 & ~this.state.x75;
	this.state.x96 = this.state.x44 | this.state.x117;
	this.state.x164 = this.state.x36 & this.state.x75;
	this.state.x164 = this.state.x75 ^ this.state.x164;
	this.state.x152 = this.state.x75 ^ this.state.x152;
	this.state.x152 = this.state.x152 & ~this.state.x44;
	this.state.x152 = this.state.x123 ^ this.state.x152;
	this.state.x152 = this.state.x6 & this.state.x152;
	this.state.x159 = this.state.x36 & this.state.x75;
	this.state.x129 = this.state.x75 ^ this.state.x129;
	this.state.x152 = this.state.x129 ^ this.state.x152;
	this.state.x152 = this.state.x152 & ~this.state.x60;
	this.state.x129 = this.state.x36 & ~this.state.x52;
	this.state.x102 = this.state.x52 ^ this.state.x102;
	this.state.x102 = this.state.x102 & ~this.state.x44;
	this.state.x102 = this.state.x52 ^ this.state.x102;
	this.state.x102 = this.state.x6 & this.state.x102;
	this.state.x102 = this.state.x118 ^ this.state.x102;
	this.state.x102 = this.state.x60 | this.state.x102;
	this.state.x118 = this.state.x52 & ~this.state.x44;
	this.state.x118 = this.state.x164 ^ this.state.x118;
	this.state.x118 = this.state.x6 & this.state.x118;
	this.state.x118 = this.state.x112 ^ this.state.x118;
	this.state.x118 = this.state.x60 | this.state.x118;
	// x112 is reused as x28 AND NOT x52. It feeds x120, x159 and x92 before it is turned into a
	// masked term of x6 via x28 and x44.
	this.state.x112 = this.state.x28 & ~this.state.x52;
	this.state.x120 = this.state.x36 & ~this.state.x112;
	this.state.x120 = this.state.x52 ^ this.state.x120;
	this.state.x120 = this.state.x44 | this.state.x120;
	this.state.x120 = this.state.x159 ^ this.state.x120;
	this.state.x120 = this.state.x6 & this.state.x120;
	this.state.x159 = this.state.x36 & ~this.state.x112;
	this.state.x159 = this.state.x159 & ~this.state.x44;
	this.state.x92 = this.state.x112 & ~this.state.x44;
	this.state.x112 = this.state.x36 & this.state.x112;
	this.state.x112 = this.state.x28 ^ this.state.x112;
	this.state.x112 = this.state.x112 & this.state.x44;
	this.state.x112 = this.state.x6 & ~this.state.x112;
	this.state.x81 = this.state.x28 & this.state.x52;
	this.state.x135 = this.state.x36 & this.state.x81;
	this.state.x135 = this.state.x52 ^ this.state.x135;
	this.state.x135 = this.state.x135 & ~this.state.x44;
	this.state.x135 = this.state.x164 ^ this.state.x135;
	this.state.x135 = this.state.x6 & ~this.state.x135;
	this.state.x81 = this.state.x81 ^ this.state.x36;
	this.state.x81 = this.state.x81 & this.state.x44;
	this.state.x81 = this.state.x123 ^ this.state.x81;
	this.state.x81 = this.state.x6 & this.state.x81;
	// x123 = x28 ^ x52, x96 adds x36, and x164 adds x44. That three-word parity joins x112 and
	// x102, and the result is XORed into x3.
	this.state.x123 = this.state.x28 ^ this.state.x52;
	this.state.x164 = this.state.x36 & ~this.state.x123;
	this.state.x164 = this.state.x117 ^ this.state.x164;
	this.state.x96 = this.state.x164 ^ this.state.x96;
	this.state.x81 = this.state.x96 ^ this.state.x81;
	this.state.x96 = this.state.x123 ^ this.state.x36;
	this.state.x164 = this.state.x96 ^ this.state.x44;
	this.state.x112 = this.state.x164 ^ this.state.x112;
	this.state.x102 = this.state.x112 ^ this.state.x102;
	this.state.x3 = this.state.x102 ^ this.state.x3;
	// x106 (x41 | x33) is masked by NOT x3 as soon as x3 is updated. x102 is then reused as x3 &
	// x33.
	this.state.x106 = this.state.x106 & ~this.state.x3;
	this.state.x102 = this.state.x3 & this.state.x33;
	this.state.x129 = this.state.x123 ^ this.state.x129;
	this.state.x159 = this.state.x129 ^ this.state.x159;
	this.state.x135 = this.state.x159 ^ this.state.x135;
	this.state.x118 = this.state.x135 ^ this.state.x118;
	this.state.x5 = this.state.x118 ^ this.state.x5;
	// Gates over x5 and x51: x118 = x5 ^ x51 and x135 = x5 | x51. x159 and x129 both reduce to x5
	// AND NOT x51, x112 = x5 & x51, and x164 reduces to x51 AND NOT x5. None of them is written
	// again before the x43 gates read them.
	this.state.x118 = this.state.x5 ^ this.state.x51;
	this.state.x135 = this.state.x5 | this.state.x51;
	this.state.x159 = this.state.x135 & ~this.state.x51;
	this.state.x129 = this.state.x5 & ~this.state.x51;
	this.state.x112 = this.state.x51 & this.state.x5;
	this.state.x164 = this.state.x51 & ~this.state.x112;
	// x117 becomes x75 ^ (x36 & x123) and joins x92, and the x6 and x60 selections pass it into
	// x23. x79 (x61 ^ x31) is then masked by NOT x23.
	this.state.x117 = this.state.x36 & this.state.x123;
	this.state.x117 = this.state.x75 ^ this.state.x117;
	this.state.x92 = this.state.x117 ^ this.state.x92;
	this.state.x117 = this.state.x6 & this.state.x92;
	this.state.x117 = this.state.x92 ^ this.state.x117;
	this.state.x117 = this.state.x60 | this.state.x117;
	this.state.x117 = this.state.x81 ^ this.state.x117;
	this.state.x23 = this.state.x117 ^ this.state.x23;
	this.state.x79 = this.state.x79 & ~this.state.x23;
	this.state.x117 = this.state.x36 & ~this.state.x123;
	this.state.x117 = this.state.x123 ^ this.state.x117;
	this.state.x117 = this.state.x44 | this.state.x117;
	this.state.x117 = this.state.x96 ^ this.state.x117;
	this.state.x120 = this.state.x117 ^ this.state.x120;
	this.state.x152 = this.state.x120 ^ this.state.x152;
	this.state.x17 = this.state.x152 ^ this.state.x17;
	// x125 absorbs x127 and the sum is XORed into x4, which starts the gates over x4, x26, x42,
	// x58 and x12.
	this.state.x127 = this.state.x37 & ~this.state.x127;
	this.state.x127 = this.state.x82 ^ this.state.x127;
	this.state.x125 = this.state.x127 ^ this.state.x125;
	this.state.x4 = this.state.x125 ^ this.state.x4;
	// The entry value of x149 is ORed with x4 and offset by x153, then masked into x12 & ~(...).
	// x153 is read here before it becomes x26 & x4.
	this.state.x149 = this.state.x4 | this.state.x149;
	this.state.x149 = this.state.x153 ^ this.state.x149;
	this.state.x149 = this.state.x12 & ~this.state.x149;
	this.state.x153 = this.state.x26 & this.state.x4;
	// x4 & ~(x26 & x4) reduces to x4 AND NOT x26: a lane with x4 = 1 and x26 = 1 gives 1 & 0 = 0.
	// x73 and x125 then absorb this value.
	this.state.x125 = this.state.x4 & ~this.state.x153;
	this.state.x127 = this.state.x42 | this.state.x125;
	this.state.x127 = this.state.x153 ^ this.state.x127;
	this.state.x82 = this.state.x58 | this.state.x127;
	this.state.x152 = this.state.x58 | this.state.x125;
	this.state.x73 = this.state.x125 ^ this.state.x73;
	this.state.x125 = this.state.x125 ^ this.state.x42;
	this.state.x120 = this.state.x42 | this.state.x153;
	this.state.x120 = this.state.x4 ^ this.state.x120;
	this.state.x99 = this.state.x153 ^ this.state.x99;
	this.state.x99 = this.state.x58 | this.state.x99;
	this.state.x99 = this.state.x120 ^ this.state.x99;
	// (x42 | x153) ^ x153 equals x42 AND NOT x153: a lane with x42 = 1 and x153 = 1 gives 1 ^ 1 =
	// 0. It is then ORed with x58.
	this.state.x120 = this.state.x42 | this.state.x153;
	this.state.x120 = this.state.x153 ^ this.state.x120;
	this.state.x120 = this.state.x58 | this.state.x120;
	this.state.x117 = this.state.x42 | this.state.x153;
	// The entry values of x101 and x158 are read here before both are reassigned a few steps down,
	// so these reads must precede those writes.
	this.state.x96 = this.state.x101 & this.state.x4;
	this.state.x96 = this.state.x158 ^ this.state.x96;
	this.state.x96 = this.state.x12 & ~this.state.x96;
	this.state.x123 = this.state.x4 & ~this.state.x42;
	this.state.x81 = this.state.x58 | this.state.x123;
	this.state.x81 = this.state.x125 ^ this.state.x81;
	this.state.x101 = this.state.x101 & ~this.state.x4;
	this.state.x101 = this.state.x137 ^ this.state.x101;
	this.state.x149 = this.state.x101 ^ this.state.x149;
	this.state.x158 = this.state.x4 | this.state.x158;
	this.state.x158 = this.state.x116 ^ this.state.x158;
	this.state.x116 = this.state.x26 & ~this.state.x4;
	this.state.x103 = this.state.x4 | this.state.x103;
	this.state.x103 = this.state.x146 ^ this.state.x103;
	this.state.x96 = this.state.x103 ^ this.state.x96;
	this.state.x134 = this.state.x134 & this.state.x4;
	this.state.x134 = this.state.x137 ^ this.state.x134;
	this.state.x137 = this.state.x26 ^ this.state.x4;
	this.state.x117 = this.state.x137 ^ this.state.x117;
	this.state.x117 = this.state.x117 & ~this.state.x58;
	this.state.x103 = this.state.x137 & ~this.state.x42;
	this.state.x101 = this.state.x42 | this.state.x137;
	this.state.x101 = this.state.x116 ^ this.state.x101;
	this.state.x72 = this.state.x101 ^ this.state.x72;
	this.state.x101 = this.state.x137 & ~this.state.x42;
	this.state.x101 = this.state.x26 ^ this.state.x101;
	// x98 ends as a term masked by x12, and from it x158 = x149 ^ (x58 & ~x98) goes into x63 while
	// x98 = x149 ^ (x98 & ~x58) goes into x53. x158 must be formed before x98 is masked by NOT
	// x58.
	this.state.x98 = this.state.x98 & ~this.state.x4;
	this.state.x98 = this.state.x146 ^ this.state.x98;
	this.state.x98 = this.state.x12 & this.state.x98;
	this.state.x98 = this.state.x158 ^ this.state.x98;
	this.state.x158 = this.state.x58 & ~this.state.x98;
	this.state.x158 = this.state.x149 ^ this.state.x158;
	this.state.x63 = this.state.x158 ^ this.state.x63;
	this.state.x98 = this.state.x98 & ~this.state.x58;
	this.state.x98 = this.state.x149 ^ this.state.x98;
	this.state.x53 = this.state.x98 ^ this.state.x53;
	// x98, x149 and x158 each start as x53 | x29. x158 then reduces to x53 AND NOT x29, and x146
	// takes x29 ^ x53.
	this.state.x98 = this.state.x53 | this.state.x29;
	this.state.x149 = this.state.x53 | this.state.x29;
	this.state.x158 = this.state.x53 | this.state.x29;
	this.state.x158 = this.state.x29 ^ this.state.x158;
	this.state.x146 = this.state.x29 ^ this.state.x53;
	// x100 = x134 ^ (x12 & (x162 ^ (x100 & ~x4))). The x58 | x100 branch feeds x35, and the x100 &
	// x58 branch feeds x49, so x35 must be formed before x100 is masked.
	this.state.x100 = this.state.x100 & ~this.state.x4;
	this.state.x100 = this.state.x162 ^ this.state.x100;
	this.state.x100 = this.state.x12 & this.state.x100;
	this.state.x100 = this.state.x134 ^ this.state.x100;
	this.state.x134 = this.state.x58 | this.state.x100;
	this.state.x134 = this.state.x96 ^ this.state.x134;
	this.state.x35 = this.state.x134 ^ this.state.x35;
	// Gates over x35, x3 and x11. x162 = x3 & ~(x3 & ~x35) reduces to x3 AND x35, the same as
	// x116. x92 = x3 | (x35 & ~x3) equals x3 OR x35, the same as x163.
	this.state.x134 = this.state.x3 & ~this.state.x35;
	this.state.x162 = this.state.x3 & ~this.state.x134;
	this.state.x116 = this.state.x35 & this.state.x3;
	this.state.x125 = this.state.x35 & ~this.state.x3;
	this.state.x92 = this.state.x3 | this.state.x125;
	// x75 and x108 both hold x35 & ~x3 & x11, and x87 and x126 both hold x11 & ~(x35 | x3), so
	// each pair gives two copies of one product.
	this.state.x75 = this.state.x125 & this.state.x11;
	this.state.x108 = this.state.x125 & this.state.x11;
	this.state.x91 = this.state.x35 ^ this.state.x3;
	this.state.x163 = this.state.x35 | this.state.x3;
	this.state.x87 = this.state.x11 & ~this.state.x163;
	this.state.x126 = this.state.x11 & ~this.state.x163;
	this.state.x161 = this.state.x163 & this.state.x11;
	this.state.x100 = this.state.x100 & this.state.x58;
	this.state.x100 = this.state.x96 ^ this.state.x100;
	this.state.x49 = this.state.x100 ^ this.state.x49;
	// x100 is reused several times, as x4 AND NOT x42 and as x4 AND NOT x26, to produce terms for
	// x120, x96, x155, x117 and x82.
	this.state.x100 = this.state.x4 & ~this.state.x42;
	this.state.x100 = this.state.x137 ^ this.state.x100;
	this.state.x120 = this.state.x100 ^ this.state.x120;
	this.state.x100 = this.state.x4 & ~this.state.x26;
	this.state.x96 = this.state.x100 & ~this.state.x42;
	this.state.x96 = this.state.x153 ^ this.state.x96;
	this.state.x155 = this.state.x100 & ~this.state.x42;
	this.state.x155 = this.state.x100 ^ this.state.x155;
	this.state.x117 = this.state.x155 ^ this.state.x117;
	this.state.x100 = this.state.x100 & ~this.state.x42;
	this.state.x100 = this.state.x137 ^ this.state.x100;
	this.state.x82 = this.state.x100 ^ this.state.x82;
	this.state.x100 = this.state.x4 & ~this.state.x42;
	this.state.x100 = this.state.x153 ^ this.state.x100;
	this.state.x100 = this.state.x100 & ~this.state.x58;
	// x153 switches from x26 & x4 to x4 | x26. Every read of the old product comes before this
	// write.
	this.state.x153 = this.state.x4 | this.state.x26;
	this.state.x100 = this.state.x153 ^ this.state.x100;
	this.state.x137 = this.state.x153 & ~this.state.x42;
	this.state.x137 = this.state.x153 ^ this.state.x137;
	this.state.x137 = this.state.x58 & this.state.x137;
	this.state.x137 = this.state.x123 ^ this.state.x137;
	// x123 is reused as (x42 | x153) ^ x153, which is x42 AND NOT x153. From it x155, x152, x127
	// and x132 are formed.
	this.state.x123 = this.state.x42 | this.state.x153;
	this.state.x123 = this.state.x153 ^ this.state.x123;
	this.state.x155 = this.state.x58 | this.state.x123;
	this.state.x155 = this.state.x127 ^ this.state.x155;
	this.state.x152 = this.state.x123 ^ this.state.x152;
	this.state.x127 = this.state.x123 & this.state.x58;
	this.state.x132 = this.state.x153 & ~this.state.x4;
	this.state.x85 = this.state.x132 ^ this.state.x85;
	this.state.x127 = this.state.x132 ^ this.state.x127;
	this.state.x132 = this.state.x58 | this.state.x132;
	this.state.x132 = this.state.x123 ^ this.state.x132;
	this.state.x103 = this.state.x153 ^ this.state.x103;
	this.state.x103 = this.state.x58 | this.state.x103;
	this.state.x103 = this.state.x73 ^ this.state.x103;
	// x93 = x88 ^ (x37 & ~x93) joins x74 and is XORed into x2. x74 is then reused as x2 ^ (x26 &
	// ~x2), which equals x2 OR x26.
	this.state.x93 = this.state.x37 & ~this.state.x93;
	this.state.x93 = this.state.x88 ^ this.state.x93;
	this.state.x74 = this.state.x93 ^ this.state.x74;
	this.state.x2 = this.state.x74 ^ this.state.x2;
	this.state.x74 = this.state.x26 & ~this.state.x2;
	this.state.x74 = this.state.x2 ^ this.state.x74;
	this.state.x93 = this.state.x2 & ~this.state.x40;
	this.state.x88 = this.state.x2 ^ this.state.x40;
	// Gates over the new x2 with x40, x24, x32 and x10. x138 = x24 & x2, and x2 & ~x138 reduces to
	// x2 AND NOT x24: a lane with x2 = 1 and x24 = 1 gives 0.
	this.state.x73 = this.state.x2 & ~this.state.x24;
	this.state.x153 = this.state.x73 & ~this.state.x40;
	this.state.x122 = this.state.x73 ^ this.state.x122;
	this.state.x122 = this.state.x32 & ~this.state.x122;
	this.state.x73 = this.state.x2 & ~this.state.x10;
	this.state.x123 = this.state.x40 | this.state.x2;
	this.state.x138 = this.state.x24 & this.state.x2;
	this.state.x89 = this.state.x138 & ~this.state.x40;
	this.state.x153 = this.state.x138 ^ this.state.x153;
	this.state.x153 = this.state.x32 | this.state.x153;
	this.state.x123 = this.state.x138 ^ this.state.x123;
	this.state.x123 = this.state.x123 ^ this.state.x32;
	this.state.x150 = this.state.x2 & ~this.state.x138;
	this.state.x111 = this.state.x40 | this.state.x150;
	this.state.x110 = this.state.x111 & ~this.state.x32;
	this.state.x111 = this.state.x111 | this.state.x32;
	this.state.x93 = this.state.x150 ^ this.state.x93;
	this.state.x107 = this.state.x138 & ~this.state.x32;
	this.state.x78 = this.state.x2 & ~this.state.x32;
	this.state.x114 = this.state.x24 & ~this.state.x2;
	this.state.x115 = this.state.x114 & ~this.state.x40;
	this.state.x131 = this.state.x114 & ~this.state.x40;
	this.state.x131 = this.state.x2 ^ this.state.x131;
	this.state.x131 = this.state.x32 & this.state.x131;
	this.state.x131 = this.state.x150 ^ this.state.x131;
	// The held copies x95 and x13 of x24 AND NOT x40 are each XORed with a different x2-based term
	// here, as are x122 and x67 holding x40 OR x24.
	this.state.x95 = this.state.x114 ^ this.state.x95;
	this.state.x95 = this.state.x95 & ~this.state.x32;
	this.state.x114 = this.state.x24 | this.state.x2;
	this.state.x115 = this.state.x114 ^ this.state.x115;
	this.state.x78 = this.state.x115 ^ this.state.x78;
	this.state.x115 = this.state.x40 | this.state.x114;
	this.state.x115 = this.state.x138 ^ this.state.x115;
	this.state.x115 = this.state.x115 | this.state.x32;
	this.state.x115 = this.state.x114 ^ this.state.x115;
	this.state.x114 = this.state.x40 | this.state.x114;
	this.state.x122 = this.state.x114 ^ this.state.x122;
	this.state.x107 = this.state.x114 ^ this.state.x107;
	this.state.x114 = this.state.x114 | this.state.x32;
	this.state.x138 = this.state.x2 & ~this.state.x40;
	this.state.x69 = this.state.x138 & ~this.state.x32;
	this.state.x69 = this.state.x88 ^ this.state.x69;
	// x88 = x24 ^ x2 feeds x70, x145, x13, x67 and x89. It then absorbs x40, becoming the
	// three-word parity that goes into x110.
	this.state.x88 = this.state.x24 ^ this.state.x2;
	this.state.x70 = this.state.x40 | this.state.x88;
	this.state.x70 = this.state.x70 | this.state.x32;
	this.state.x145 = this.state.x40 | this.state.x88;
	this.state.x145 = this.state.x2 ^ this.state.x145;
	this.state.x70 = this.state.x145 ^ this.state.x70;
	this.state.x13 = this.state.x88 ^ this.state.x13;
	this.state.x114 = this.state.x13 ^ this.state.x114;
	this.state.x13 = this.state.x88 & ~this.state.x40;
	this.state.x13 = this.state.x32 & this.state.x13;
	this.state.x13 = this.state.x138 ^ this.state.x13;
	this.state.x67 = this.state.x88 ^ this.state.x67;
	this.state.x95 = this.state.x67 ^ this.state.x95;
	this.state.x89 = this.state.x88 ^ this.state.x89;
	this.state.x153 = this.state.x89 ^ this.state.x153;
	this.state.x88 = this.state.x88 ^ this.state.x40;
	this.state.x110 = this.state.x88 ^ this.state.x110;
	// x113 = x133 ^ (x113 & ~x37) reads the entry value of x133. x130 is then overwritten with
	// x140 ^ (x113 & ~x130), so the earlier reads of the entry x130 must stay above.
	this.state.x113 = this.state.x113 & ~this.state.x37;
	this.state.x113 = this.state.x133 ^ this.state.x113;
	this.state.x130 = this.state.x113 & ~this.state.x130;
	this.state.x130 = this.state.x140 ^ this.state.x130;
	this.state.x140 = this.state.x59 & this.state.x130;
	this.state.x140 = this.state.x18 ^ this.state.x140;
	// The x18 ^ (x59 & x130) result goes into x34. From here, gates over x34, x2, x26, x10, x86,
	// x105 and x50 produce x47, x21 and x39.
	this.state.x34 = this.state.x140 ^ this.state.x34;
	this.state.x103 = this.state.x34 | this.state.x103;
	this.state.x103 = this.state.x85 ^ this.state.x103;
	this.state.x132 = this.state.x132 & ~this.state.x34;
	this.state.x132 = this.state.x127 ^ this.state.x132;
	this.state.x132 = this.state.x50 & ~this.state.x132;
	this.state.x127 = this.state.x26 & this.state.x34;
	this.state.x85 = this.state.x127 & ~this.state.x10;
	this.state.x140 = this.state.x34 | this.state.x2;
	this.state.x113 = this.state.x140 | this.state.x10;
	// (x34 | x2) & ~x2 reduces to x34 AND NOT x2. x88, x89 and x133 each take x26 masked by its
	// complement before diverging.
	this.state.x133 = this.state.x140 & ~this.state.x2;
	this.state.x88 = this.state.x26 & ~this.state.x133;
	this.state.x89 = this.state.x26 & ~this.state.x133;
	this.state.x133 = this.state.x26 & ~this.state.x133;
	this.state.x133 = this.state.x2 ^ this.state.x133;
	this.state.x133 = this.state.x133 & ~this.state.x10;
	this.state.x67 = this.state.x26 & ~this.state.x140;
	this.state.x67 = this.state.x10 | this.state.x67;
	this.state.x138 = this.state.x2 & this.state.x34;
	this.state.x89 = this.state.x138 ^ this.state.x89;
	this.state.x145 = this.state.x89 & ~this.state.x10;
	this.state.x157 = this.state.x2 & ~this.state.x138;
	this.state.x71 = this.state.x26 & this.state.x138;
	this.state.x71 = this.state.x138 ^ this.state.x71;
	this.state.x113 = this.state.x71 ^ this.state.x113;
	this.state.x152 = this.state.x152 & ~this.state.x34;
	this.state.x152 = this.state.x81 ^ this.state.x152;
	this.state.x152 = this.state.x50 & ~this.state.x152;
	this.state.x152 = this.state.x103 ^ this.state.x152;
	// x47 is updated, and x152 is reused as x47 & x65, where x65 still holds x31 | x55.
	this.state.x47 = this.state.x152 ^ this.state.x47;
	this.state.x152 = this.state.x47 & this.state.x65;
	this.state.x101 = this.state.x101 & ~this.state.x34;
	this.state.x101 = this.state.x137 ^ this.state.x101;
	this.state.x101 = this.state.x50 & ~this.state.x101;
	this.state.x137 = this.state.x34 & ~this.state.x2;
	this.state.x103 = this.state.x26 & this.state.x137;
	this.state.x103 = this.state.x138 ^ this.state.x103;
	this.state.x85 = this.state.x103 ^ this.state.x85;
	this.state.x85 = this.state.x86 & this.state.x85;
	this.state.x85 = this.state.x113 ^ this.state.x85;
	this.state.x85 = this.state.x85 & ~this.state.x105;
	this.state.x103 = this.state.x86 & this.state.x103;
	this.state.x113 = this.state.x26 & this.state.x137;
	this.state.x113 = this.state.x140 ^ this.state.x113;
	this.state.x113 = this.state.x113 | this.state.x10;
	this.state.x113 = this.state.x74 ^ this.state.x113;
	this.state.x113 = this.state.x86 & ~this.state.x113;
	this.state.x96 = this.state.x34 | this.state.x96;
	this.state.x96 = this.state.x120 ^ this.state.x96;
	this.state.x101 = this.state.x96 ^ this.state.x101;
	this.state.x21 = this.state.x101 ^ this.state.x21;
	// x96 and x101 both reduce to x29 AND NOT (x5 ^ x21). x120 = x5 ^ (x21 & ~x5) equals x5 OR
	// x21.
	this.state.x101 = this.state.x5 ^ this.state.x21;
	this.state.x96 = this.state.x29 & ~this.state.x101;
	this.state.x101 = this.state.x29 & ~this.state.x101;
	this.state.x120 = this.state.x21 & ~this.state.x5;
	this.state.x120 = this.state.x5 ^ this.state.x120;
	this.state.x74 = this.state.x26 & ~this.state.x34;
	this.state.x74 = this.state.x138 ^ this.state.x74;
	this.state.x145 = this.state.x74 ^ this.state.x145;
	this.state.x145 = this.state.x86 & ~this.state.x145;
	this.state.x74 = this.state.x26 & ~this.state.x34;
	this.state.x74 = this.state.x2 ^ this.state.x74;
	this.state.x74 = this.state.x74 & ~this.state.x10;
	this.state.x74 = this.state.x89 ^ this.state.x74;
	this.state.x74 = this.state.x86 & this.state.x74;
	this.state.x89 = this.state.x2 & ~this.state.x34;
	this.state.x138 = this.state.x26 & this.state.x89;
	this.state.x138 = this.state.x34 ^ this.state.x138;
	this.state.x138 = this.state.x138 | this.state.x10;
	this.state.x140 = this.state.x89 ^ this.state.x26;
	this.state.x81 = this.state.x10 & this.state.x140;
	this.state.x81 = this.state.x127 ^ this.state.x81;
	this.state.x81 = this.state.x86 & this.state.x81;
	this.state.x127 = this.state.x140 & ~this.state.x10;
	this.state.x73 = this.state.x140 ^ this.state.x73;
	this.state.x74 = this.state.x73 ^ this.state.x74;
	this.state.x74 = this.state.x74 & ~this.state.x105;
	this.state.x89 = this.state.x26 & this.state.x89;
	this.state.x138 = this.state.x89 ^ this.state.x138;
	this.state.x138 = this.state.x86 & this.state.x138;
	this.state.x89 = this.state.x34 ^ this.state.x2;
	this.state.x73 = this.state.x26 & ~this.state.x89;
	this.state.x73 = this.state.x137 ^ this.state.x73;
	this.state.x73 = this.state.x10 & this.state.x73;
	this.state.x73 = this.state.x71 ^ this.state.x73;
	this.state.x73 = this.state.x86 & ~this.state.x73;
	this.state.x127 = this.state.x89 ^ this.state.x127;
	this.state.x81 = this.state.x127 ^ this.state.x81;
	this.state.x81 = this.state.x81 | this.state.x105;
	this.state.x127 = this.state.x89 ^ this.state.x10;
	this.state.x145 = this.state.x127 ^ this.state.x145;
	this.state.x74 = this.state.x145 ^ this.state.x74;
	// x39 absorbs the x74 result and drives gates with x31, x47, x61, x63 and x23. x65, x97 and
	// x141 are read here before their later rewrites.
	this.state.x39 = this.state.x74 ^ this.state.x39;
	this.state.x74 = this.state.x39 | this.state.x31;
	this.state.x74 = this.state.x74 & ~this.state.x47;
	this.state.x145 = this.state.x31 & ~this.state.x39;
	this.state.x152 = this.state.x145 ^ this.state.x152;
	this.state.x152 = this.state.x63 & ~this.state.x152;
	this.state.x145 = this.state.x39 | this.state.x31;
	this.state.x145 = this.state.x65 ^ this.state.x145;
	this.state.x127 = this.state.x145 & this.state.x47;
	this.state.x145 = this.state.x145 & this.state.x47;
	this.state.x71 = this.state.x39 | this.state.x31;
	this.state.x71 = this.state.x151 ^ this.state.x71;
	this.state.x137 = this.state.x47 & ~this.state.x71;
	this.state.x136 = this.state.x39 | this.state.x136;
	this.state.x136 = this.state.x31 ^ this.state.x136;
	// x61 ^ (x61 & ~x39) equals x61 AND x39, and x61 ^ (x39 | x61) equals x39 AND NOT x61. x76 and
	// x68 both hold the latter masked by x31.
	this.state.x128 = this.state.x61 & ~this.state.x39;
	this.state.x128 = this.state.x61 ^ this.state.x128;
	this.state.x160 = this.state.x128 & ~this.state.x31;
	this.state.x94 = this.state.x128 & ~this.state.x23;
	this.state.x68 = this.state.x65 & ~this.state.x39;
	this.state.x68 = this.state.x97 ^ this.state.x68;
	this.state.x145 = this.state.x68 ^ this.state.x145;
	this.state.x145 = this.state.x63 & ~this.state.x145;
	this.state.x68 = this.state.x39 | this.state.x61;
	this.state.x68 = this.state.x61 ^ this.state.x68;
	this.state.x76 = this.state.x68 & this.state.x31;
	this.state.x68 = this.state.x68 & this.state.x31;
	this.state.x64 = this.state.x39 | this.state.x141;
	this.state.x80 = this.state.x47 | this.state.x64;
	this.state.x80 = this.state.x71 ^ this.state.x80;
	this.state.x152 = this.state.x80 ^ this.state.x152;
	this.state.x127 = this.state.x64 ^ this.state.x127;
	this.state.x127 = this.state.x63 & ~this.state.x127;
	this.state.x141 = this.state.x39 | this.state.x141;
	this.state.x141 = this.state.x65 ^ this.state.x141;
	this.state.x137 = this.state.x141 ^ this.state.x137;
	this.state.x64 = this.state.x31 & ~this.state.x39;
	this.state.x64 = this.state.x142 ^ this.state.x64;
	this.state.x64 = this.state.x64 & ~this.state.x47;
	this.state.x64 = this.state.x141 ^ this.state.x64;
	this.state.x64 = this.state.x63 & this.state.x64;
	this.state.x80 = this.state.x77 & ~this.state.x39;
	this.state.x80 = this.state.x55 ^ this.state.x80;
	this.state.x74 = this.state.x80 ^ this.state.x74;
	this.state.x145 = this.state.x74 ^ this.state.x145;
	this.state.x74 = this.state.x77 & ~this.state.x39;
	this.state.x71 = this.state.x39 | this.state.x61;
	this.state.x71 = this.state.x31 & ~this.state.x71;
	this.state.x71 = this.state.x23 | this.state.x71;
	this.state.x124 = this.state.x39 | this.state.x65;
	this.state.x56 = this.state.x39 | this.state.x97;
	this.state.x56 = this.state.x151 ^ this.state.x56;
	this.state.x56 = this.state.x47 & ~this.state.x56;
	this.state.x56 = this.state.x124 ^ this.state.x56;
	this.state.x64 = this.state.x56 ^ this.state.x64;
	// x65 becomes ((x31 | x55) ^ x39) & x47 only after x124 has read x39 | x65, so those two reads
	// must keep their order.
	this.state.x65 = this.state.x65 ^ this.state.x39;
	this.state.x65 = this.state.x65 & this.state.x47;
	this.state.x56 = this.state.x39 | this.state.x97;
	this.state.x56 = this.state.x97 ^ this.state.x56;
	this.state.x65 = this.state.x56 ^ this.state.x65;
	this.state.x65 = this.state.x63 & this.state.x65;
	this.state.x124 = this.state.x56 & ~this.state.x47;
	this.state.x124 = this.state.x141 ^ this.state.x124;
	this.state.x127 = this.state.x124 ^ this.state.x127;
	this.state.x77 = this.state.x77 & ~this.state.x39;
	this.state.x77 = this.state.x151 ^ this.state.x77;
	this.state.x151 = this.state.x47 & ~this.state.x77;
	this.state.x151 = this.state.x136 ^ this.state.x151;
	this.state.x136 = this.state.x39 | this.state.x55;
	this.state.x136 = this.state.x47 & ~this.state.x136;
	this.state.x136 = this.state.x80 ^ this.state.x136;
	this.state.x65 = this.state.x136 ^ this.state.x65;
	this.state.x136 = this.state.x39 | this.state.x61;
	this.state.x80 = this.state.x47 & ~this.state.x39;
	this.state.x80 = this.state.x74 ^ this.state.x80;
	this.state.x80 = this.state.x63 & ~this.state.x80;
	this.state.x80 = this.state.x151 ^ this.state.x80;
	this.state.x151 = this.state.x61 ^ this.state.x39;
	this.state.x160 = this.state.x151 ^ this.state.x160;
	this.state.x160 = this.state.x23 | this.state.x160;
	// x97 still holds x31 AND NOT x55. Here it absorbs x39, is masked by x47 and NOT x63, and is
	// finished with the x137 term.
	this.state.x97 = this.state.x97 ^ this.state.x39;
	this.state.x97 = this.state.x97 & this.state.x47;
	this.state.x97 = this.state.x56 ^ this.state.x97;
	this.state.x97 = this.state.x63 & ~this.state.x97;
	this.state.x97 = this.state.x137 ^ this.state.x97;
	this.state.x137 = this.state.x142 ^ this.state.x39;
	this.state.x137 = this.state.x47 & ~this.state.x137;
	this.state.x137 = this.state.x77 ^ this.state.x137;
	this.state.x137 = this.state.x63 & this.state.x137;
	this.state.x142 = this.state.x142 & ~this.state.x39;
	this.state.x142 = this.state.x31 ^ this.state.x142;
	this.state.x142 = this.state.x47 & ~this.state.x142;
	this.state.x137 = this.state.x142 ^ this.state.x137;
	this.state.x142 = this.state.x61 & ~this.state.x39;
	this.state.x142 = this.state.x31 | this.state.x142;
	this.state.x142 = this.state.x151 ^ this.state.x142;
	this.state.x142 = this.state.x23 | this.state.x142;
	// x88 absorbs x89 (x34 ^ x2), and the chain through x67, x138 and x81 is XORed into x43.
	this.state.x88 = this.state.x89 ^ this.state.x88;
	this.state.x67 = this.state.x88 ^ this.state.x67;
	this.state.x113 = this.state.x67 ^ this.state.x113;
	this.state.x67 = this.state.x10 & this.state.x89;
	this.state.x67 = this.state.x140 ^ this.state.x67;
	this.state.x138 = this.state.x67 ^ this.state.x138;
	this.state.x81 = this.state.x138 ^ this.state.x81;
	this.state.x43 = this.state.x81 ^ this.state.x43;
	// Gates over x43 that combine it with the x5/x51 products held since x5 was updated, masked by
	// x121, x35 and x27. They produce x46, x6 and x20.
	this.state.x81 = this.state.x135 & ~this.state.x43;
	this.state.x138 = this.state.x135 & ~this.state.x43;
	this.state.x138 = this.state.x159 ^ this.state.x138;
	this.state.x67 = this.state.x121 & this.state.x138;
	this.state.x140 = this.state.x112 & ~this.state.x43;
	this.state.x140 = this.state.x121 & this.state.x140;
	this.state.x88 = this.state.x129 & ~this.state.x43;
	this.state.x88 = this.state.x164 ^ this.state.x88;
	this.state.x88 = this.state.x35 & ~this.state.x88;
	this.state.x77 = this.state.x43 | this.state.x5;
	this.state.x77 = this.state.x51 ^ this.state.x77;
	this.state.x77 = this.state.x121 & this.state.x77;
	this.state.x56 = this.state.x5 & ~this.state.x43;
	this.state.x56 = this.state.x51 ^ this.state.x56;
	this.state.x74 = this.state.x5 & ~this.state.x43;
	this.state.x74 = this.state.x135 ^ this.state.x74;
	this.state.x74 = this.state.x121 & this.state.x74;
	this.state.x124 = this.state.x5 & ~this.state.x43;
	this.state.x124 = this.state.x159 ^ this.state.x124;
	this.state.x74 = this.state.x124 ^ this.state.x74;
	this.state.x74 = this.state.x35 & ~this.state.x74;
	this.state.x124 = this.state.x43 | this.state.x112;
	this.state.x141 = this.state.x121 & ~this.state.x124;
	this.state.x104 = this.state.x129 ^ this.state.x43;
	this.state.x140 = this.state.x104 ^ this.state.x140;
	this.state.x104 = this.state.x135 & ~this.state.x43;
	this.state.x104 = this.state.x5 ^ this.state.x104;
	this.state.x104 = this.state.x104 | this.state.x121;
	this.state.x104 = this.state.x56 ^ this.state.x104;
	this.state.x139 = this.state.x118 ^ this.state.x43;
	this.state.x139 = this.state.x121 & this.state.x139;
	this.state.x139 = this.state.x81 ^ this.state.x139;
	this.state.x139 = this.state.x35 & ~this.state.x139;
	this.state.x139 = this.state.x104 ^ this.state.x139;
	this.state.x104 = this.state.x43 | this.state.x118;
	this.state.x104 = this.state.x121 & this.state.x104;
	this.state.x104 = this.state.x138 ^ this.state.x104;
	this.state.x88 = this.state.x104 ^ this.state.x88;
	this.state.x104 = this.state.x5 & ~this.state.x43;
	this.state.x104 = this.state.x118 ^ this.state.x104;
	this.state.x104 = this.state.x121 & ~this.state.x104;
	this.state.x129 = this.state.x129 & ~this.state.x43;
	this.state.x129 = this.state.x135 ^ this.state.x129;
	this.state.x135 = this.state.x43 | this.state.x5;
	this.state.x135 = this.state.x112 ^ this.state.x135;
	this.state.x135 = this.state.x135 | this.state.x121;
	this.state.x135 = this.state.x124 ^ this.state.x135;
	this.state.x135 = this.state.x35 & this.state.x135;
	this.state.x135 = this.state.x140 ^ this.state.x135;
	this.state.x135 = this.state.x27 & ~this.state.x135;
	this.state.x159 = this.state.x43 | this.state.x159;
	this.state.x159 = this.state.x112 ^ this.state.x159;
	this.state.x67 = this.state.x159 ^ this.state.x67;
	this.state.x159 = this.state.x164 ^ this.state.x43;
	this.state.x140 = this.state.x121 & this.state.x159;
	this.state.x140 = this.state.x56 ^ this.state.x140;
	this.state.x56 = this.state.x159 ^ this.state.x121;
	this.state.x74 = this.state.x56 ^ this.state.x74;
	this.state.x135 = this.state.x74 ^ this.state.x135;
	// x135 is finished with an XOR of x86, which is only read in this method.
	this.state.x135 = this.state.x135 ^ this.state.x86;
	this.state.x159 = this.state.x121 & ~this.state.x159;
	this.state.x159 = this.state.x129 ^ this.state.x159;
	this.state.x159 = this.state.x35 & this.state.x159;
	this.state.x159 = this.state.x164 ^ this.state.x159;
	this.state.x159 = this.state.x27 & ~this.state.x159;
	// x5 ^ (x5 & ~x43) equals x5 AND x43: a lane with x5 = 1 and x43 = 0 gives 1 ^ 1 = 0. It joins
	// x104 on the way into x46.
	this.state.x164 = this.state.x5 & ~this.state.x43;
	this.state.x164 = this.state.x5 ^ this.state.x164;
	this.state.x104 = this.state.x164 ^ this.state.x104;
	this.state.x104 = this.state.x35 & ~this.state.x104;
	this.state.x104 = this.state.x67 ^ this.state.x104;
	this.state.x159 = this.state.x104 ^ this.state.x159;
	this.state.x46 = this.state.x159 ^ this.state.x46;
	this.state.x159 = this.state.x43 | this.state.x51;
	this.state.x159 = this.state.x112 ^ this.state.x159;
	this.state.x77 = this.state.x159 ^ this.state.x77;
	this.state.x77 = this.state.x35 & ~this.state.x77;
	this.state.x77 = this.state.x140 ^ this.state.x77;
	this.state.x77 = this.state.x77 & this.state.x27;
	this.state.x77 = this.state.x139 ^ this.state.x77;
	this.state.x6 = this.state.x77 ^ this.state.x6;
	this.state.x77 = this.state.x43 | this.state.x5;
	this.state.x141 = this.state.x77 ^ this.state.x141;
	this.state.x118 = this.state.x118 & ~this.state.x43;
	this.state.x118 = this.state.x35 & this.state.x118;
	this.state.x118 = this.state.x141 ^ this.state.x118;
	this.state.x118 = this.state.x27 & this.state.x118;
	this.state.x118 = this.state.x88 ^ this.state.x118;
	this.state.x20 = this.state.x118 ^ this.state.x20;
	// x89 (x34 ^ x2) is masked by x26 and XORed with x157, which has held x2 AND NOT x34 since the
	// x34 gates. Through x103 it is XORed into x45.
	this.state.x89 = this.state.x26 & this.state.x89;
	this.state.x89 = this.state.x157 ^ this.state.x89;
	this.state.x103 = this.state.x89 ^ this.state.x103;
	this.state.x103 = this.state.x105 | this.state.x103;
	this.state.x103 = this.state.x113 ^ this.state.x103;
	this.state.x45 = this.state.x103 ^ this.state.x45;
	// Last gates over x45, x53 and x29. x89 = x45 ^ (x53 | x45) reduces to x53 AND NOT x45, and
	// x157 = x45 AND NOT x53. These and the other final words stay in the state when the method
	// returns.
	this.state.x103 = this.state.x45 | this.state.x29;
	this.state.x113 = this.state.x53 | this.state.x103;
	this.state.x113 = this.state.x29 ^ this.state.x113;
	this.state.x89 = this.state.x53 | this.state.x45;
	this.state.x89 = this.state.x45 ^ this.state.x89;
	this.state.x157 = this.state.x45 & ~this.state.x53;
	}
    }
