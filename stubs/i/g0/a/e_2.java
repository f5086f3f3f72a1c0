/*
 * Stand-in for the LoopView wheel library's item-selected listener, under the name the first-commit
 * code gives it (the library is not served by any registry; see LIBRARIES.md N2).
 */
package i.g0.a;

public interface e_2 {
    void a(int index, String item);
}
