/*
 * Loads a bitmap font of PNG glyph images into a static array and turns each character of a string
 * into the matching image, so text can be drawn as pictures. The constructor has to run before
 * charsToImages or getGlyphHeight, because both read the static array it fills, and until then
 * that array is null. Letters match without regard to case, digits and a few punctuation marks
 * have their own glyphs, and any other character falls back to one shared glyph. Images come from
 * AnimationSet.loadImage, and a failed load is only printed.
 */
import javax.microedition.lcdui.Image;

final class GlyphFont {
    /**
     * Static, so it is shared by every instance; each construction replaces it with a new array
     * and reloads every image.
     */
    private static Image[] glyphs;

    GlyphFont() {
        try {
            
            // The array has 50 slots but only indices 0 to 40 are filled; 41 to 49 stay null and
            // no character maps to them.
            glyphs = new Image[50];
            // The load order fixes the index scheme that charsToImages hardcodes: 0 to 25 are a to
            // z, 26 to 34 are digits 1 to 9, 35 is digit 0, then space, dot, colon, the fallback
            // glyph and hyphen at 36 to 40. Reordering these loads means changing the switch to
            // match.
            glyphs[0] = AnimationSet.loadImage("/font/a.png");
            glyphs[1] = AnimationSet.loadImage("/font/b.png");
            glyphs[2] = AnimationSet.loadImage("/font/c.png");
            glyphs[3] = AnimationSet.loadImage("/font/d.png");
            glyphs[4] = AnimationSet.loadImage("/font/e.png");
            glyphs[5] = AnimationSet.loadImage("/font/f.png");
            glyphs[6] = AnimationSet.loadImage("/font/g.png");
            glyphs[7] = AnimationSet.loadImage("/font/h.png");
            glyphs[8] = AnimationSet.loadImage("/font/i.png");
            glyphs[9] = AnimationSet.loadImage("/font/j.png");
            glyphs[10] = AnimationSet.loadImage("/font/k.png");
            glyphs[11] = AnimationSet.loadImage("/font/l.png");
            glyphs[12] = AnimationSet.loadImage("/font/m.png");
            glyphs[13] = AnimationSet.loadImage("/font/n.png");
            glyphs[14] = AnimationSet.loadImage("/font/o.png");
            glyphs[15] = AnimationSet.loadImage("/font/p.png");
            glyphs[16] = AnimationSet.loadImage("/font/q.png");
            glyphs[17] = AnimationSet.loadImage("/font/r.png");
            glyphs[18] = AnimationSet.loadImage("/font/s.png");
            glyphs[19] = AnimationSet.loadImage("/font/t.png");
            glyphs[20] = AnimationSet.loadImage("/font/u.png");
            glyphs[21] = AnimationSet.loadImage("/font/v.png");
            glyphs[22] = AnimationSet.loadImage("/font/w.png");
            glyphs[23] = AnimationSet.loadImage("/font/x.png");
            glyphs[24] = AnimationSet.loadImage("/font/y.png");
            glyphs[25] = AnimationSet.loadImage("/font/z.png");
            glyphs[26] = AnimationSet.loadImage("/font/1.png");
            glyphs[27] = AnimationSet.loadImage("/font/2.png");
            glyphs[28] = AnimationSet.loadImage("/font/3.png");
            glyphs[29] = AnimationSet.loadImage("/font/4.png");
            glyphs[30] = AnimationSet.loadImage("/font/5.png");
            glyphs[31] = AnimationSet.loadImage("/font/6.png");
            glyphs[32] = AnimationSet.loadImage("/font/7.png");
            glyphs[33] = AnimationSet.loadImage("/font/8.png");
            glyphs[34] = AnimationSet.loadImage("/font/9.png");
            glyphs[35] = AnimationSet.loadImage("/font/0.png");
            glyphs[36] = AnimationSet.loadImage("/font/space.png");
            glyphs[37] = AnimationSet.loadImage("/font/dot.png");
            glyphs[38] = AnimationSet.loadImage("/font/colon.png");
            glyphs[39] = AnimationSet.loadImage("/font/qu.png");
            glyphs[40] = AnimationSet.loadImage("/font/-.png");           
            
        } catch (Exception e) {
            // An exception stops loading at that slot: glyphs already loaded stay, later slots
            // remain null, and the constructor still returns normally, so a later lookup can hand
            // back null images.
            System.out.println("Error:asd834" + e);
        }
    }

    /**
     * Builds an array the same length as str with one glyph per character, holding references into
     * the shared font array. An empty string gives an empty array. A null str, or a call before
     * the constructor has filled glyphs, throws NullPointerException. Example: "Hi 9?" gives
     * glyphs[7], glyphs[8], glyphs[36], glyphs[34] and glyphs[39].
     */
    public static Image[] charsToImages(String str) {
        Image[] images = new Image[str.length()];
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                // Each upper-case label falls through to its lower-case label, so both cases share
                // one glyph.
                case 'A':
                case 'a':
                    images[i] = glyphs[0];
                    break;
                case 'B':
                case 'b':
                    images[i] = glyphs[1];
                    break;
                case 'C':
                case 'c':
                    images[i] = glyphs[2];
                    break;
                case 'D':
                case 'd':
                    images[i] = glyphs[3];
                    break;
                case 'E':
                case 'e':
                    images[i] = glyphs[4];
                    break;
                case 'F':
                case 'f':
                    images[i] = glyphs[5];
                    break;
                case 'G':
                case 'g':
                    images[i] = glyphs[6];
                    break;
                case 'H':
                case 'h':
                    images[i] = glyphs[7];
                    break;
                case 'I':
                case 'i':
                    images[i] = glyphs[8];
                    break;
                case 'J':
                case 'j':
                    images[i] = glyphs[9];
                    break;
                case 'K':
                case 'k':
                    images[i] = glyphs[10];
                    break;
                case 'L':
                case 'l':
                    images[i] = glyphs[11];
                    break;
                case 'M':
                case 'm':
                    images[i] = glyphs[12];
                    break;
                case 'N':
                case 'n':
                    images[i] = glyphs[13];
                    break;
                case 'O':
                case 'o':
                    images[i] = glyphs[14];
                    break;
                case 'P':
                case 'p':
                    images[i] = glyphs[15];
                    break;
                case 'Q':
                case 'q':
                    images[i] = glyphs[16];
                    break;
                case 'R':
                case 'r':
                    images[i] = glyphs[17];
                    break;
                case 'S':
                case 's':
                    images[i] = glyphs[18];
                    break;
                case 'T':
                case 't':
                    images[i] = glyphs[19];
                    break;
                case 'U':
                case 'u':
                    images[i] = glyphs[20];
                    break;
                case 'V':
                case 'v':
                    images[i] = glyphs[21];
                    break;
                case 'W':
                case 'w':
                    images[i] = glyphs[22];
                    break;
                case 'X':
                case 'x':
                    images[i] = glyphs[23];
                    break;
                case 'Y':
                case 'y':
                    images[i] = glyphs[24];
                    break;
                case 'Z':
                case 'z':
                    images[i] = glyphs[25];
                    break;
                case '1':
                    images[i] = glyphs[26];
                    break;
                case '2':
                    images[i] = glyphs[27];
                    break;
                case '3':
                    images[i] = glyphs[28];
                    break;
                case '4':
                    images[i] = glyphs[29];
                    break;
                case '5':
                    images[i] = glyphs[30];
                    break;
                case '6':
                    images[i] = glyphs[31];
                    break;
                case '7':
                    images[i] = glyphs[32];
                    break;
                case '8':
                    images[i] = glyphs[33];
                    break;
                case '9':
                    images[i] = glyphs[34];
                    break;
                // '0' sits at 35, after '9', because digits were loaded in the order 1 to 9 and
                // then 0.
                case '0':
                    images[i] = glyphs[35];
                    break;
                case ' ':
                    images[i] = glyphs[36];
                    break;
                case '.':
                    images[i] = glyphs[37];
                    break;
                case ':':
                    images[i] = glyphs[38];
                    break;
                // The hyphen uses index 40 because 39 is taken by the fallback glyph that '?' and
                // unknown characters share.
                case '-':
                    images[i] = glyphs[40];
                    break;
                default:
                    // '?' and any unsupported character use the question-mark glyph
                    images[i] = glyphs[39];
                    break;
            }
        }
        return images;
    }

    /**
     * Uses the height of the 'a' glyph alone and assumes every glyph has that height. It throws
     * NullPointerException if the constructor has not run or that first image failed to load.
     */
    public static int getGlyphHeight() {
        return glyphs[0].getHeight();
    }
}
