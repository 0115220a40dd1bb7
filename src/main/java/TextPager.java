/*
 * Breaks a text into at most five pages of lines that fit a box and draws one page at a time.
 * layout must run first: it wraps the text, mostly at spaces, stores each page as one string with
 * '\n' between lines, and resets to the first page. drawText splits the current page at those
 * newlines and draws each line down from the box's top-left. nextPage and prevPage move through
 * the pages within the count that layout found.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本分页类
 */
public final class TextPager {


    /**
     * 分页文本缓冲
     */
    String[] pages = {"", "", "", "", ""};

    /**
     * 文本显示X坐标
     */
    private int textX = 0;

    /**
     * 文本显示Y坐标
     */
    private int textY = 0;

    /**
     * 文本显示宽度
     */
    private int textWidth = 240;

    /**
     * 文本显示高度
     */
    private int textHeight = 320;

    /**
     * 字体
     */
    private Font font;

    /**
     * 当前页索引
     */
    private int pageIndex = 0;

    /**
     * 页总数
     */
    private int pageCount = 0;


    /**
     * 每一行缓冲
     */
    StringBuffer lineBuffer;

    /**
     * 构造函数
     *
     * @param g 绘图对象
     */
    TextPager(Graphics g) {
        // The default font is used until layout receives a non-null one.
        font = Font.getDefaultFont();
        lineBuffer = new StringBuffer();
    }


    /**
     * 设置分页显示边框
     *
     * @param x 文本显示区域X坐标
     * @param y 文本显示区域Y坐标
     * @param w 文本显示区域宽度
     * @param h 文本显示区域高度
     */
    public final void setBounds(int x, int y, int w, int h) {
        textX = x;
        textY = y;
        textWidth = w;
        textHeight = h;
    }

    /**
     * 文本排版
     *
     * @param text 要排版的文本
     * @param f    排版所用字体
     */
    public final void layout(String text, Font f) {
        //如果指定字体不为空，则使用指定字体
        if (f != null) {
            font = f;
        }
        //英文单词尽量不拆开显示
        int i = 0;
        int w = 0;
        int tw = 0;
        int y = 0;
        char ch;
        StringBuffer line = new StringBuffer();
        int pi = 0;
        pageIndex = 0;
        while (i < text.length()) {
            //如果当前页已经排满, 则创建新页
            if (y + font.getHeight() > textHeight) {
                pages[pi] = line.toString();
                y = 0;
                pi++;
                line.delete(0, line.length());
                w = 0;
                tw = 0;
                // Once five pages are filled, the rest of the text is dropped.
                if (pi >= pages.length) {
                    break;
                }
            }
            //读取一个字符
            ch = text.charAt(i++);

            //如果当前字符是空格, 则向前查找下一个单词, 计算其宽度，决定是否折到下一行显示
            if (ch == ' ') {
                // On a space, measure the following word, up to the next space, newline or the end,
                // so the space can decide whether to wrap. After two spaces in a row, j equals i
                // and tw keeps its earlier value.
                int j = i;
                //查找单词结尾
                while (j < text.length()) {
                    if (text.charAt(j) == ' ' || text.charAt(j) == '\n') {
                        break;
                    }
                    j++;
                }
                //计算单词宽度
                if (j > i) {
                    tw = font.stringWidth(text.substring(i, j));
                }
            }

            //如果当前字符为换行符, 则直接显示在行尾, 并折行显示
            if (ch == '\n') {
                line.append(ch);
                w = 0;
                //新的一行，行高增加
                y += font.getHeight();
            } else if (ch == ' ') {
                // A space wraps when the following word would not fit after it. With textWidth
                // 100, w 80 and a 4 px space, a 15 px word gives 99 and stays on the line, while a
                // 20 px word gives 104 and the line breaks after the space.
                if (w + tw + font.charWidth(ch) > textWidth) {
                    line.append(ch);
                    line.append('\n');
                    w = 0;
                    y += font.getHeight();
                } else {
                    w += font.charWidth(ch);
                    if (w <= textWidth) {
                        line.append(ch);
                    } else {
                        line.append('\n');
                        line.append(ch);
                        w = font.charWidth(ch);
                        y += font.getHeight();
                    }
                }
            } else {
                // Other characters go on the line until one would pass textWidth, and that
                // character then starts the next line. A word wider than the box is therefore
                // split mid-word.
                w += font.charWidth(ch);
                if (w <= textWidth) {
                    line.append(ch);
                } else {
                    line.append('\n');
                    line.append(ch);
                    w = font.charWidth(ch);
                    y += font.getHeight();
                }
            }
        }
        // Empty text still yields one empty page. If the loop stopped at five pages, the
        // unfinished line was already cleared and pageCount is 5.
        if (pi < pages.length) {
            pages[pi] = line.toString();
            pi++;
            line.delete(0, line.length());
            pageCount = pi;
        } else {
            pageCount = pages.length;
        }

    }

    /**
     * 显示当前页
     *
     * @param g 绘图对象
     */
    public final void drawText(Graphics g) {
        g.setColor(0xFFFFFF);
        g.setFont(font);
        // Before any layout pageCount is 0, so nothing is drawn.
        if (pageIndex < 0 || pageIndex >= pageCount) {
            return;
        }
        char ch;
        int w = 0;
        int i = 0;
        int y = 0;
        while (i < pages[pageIndex].length()) {
            ch = pages[pageIndex].charAt(i++);
            if (ch == '\n') {
                //画一行文字
                g.drawString(lineBuffer.toString(), textX, textY + y, Graphics.TOP | Graphics.LEFT);
                lineBuffer.delete(0, lineBuffer.length());
                w = 0;
                y += font.getHeight();
                continue;
            }
            // Characters past textWidth on a line are dropped here rather than wrapped; layout
            // normally keeps lines within that width.
            w += font.charWidth(ch);
            if (w <= textWidth) {
                lineBuffer.append(ch);
            }
        }
        // The last line has no trailing newline, so it is drawn after the loop. The buffer is
        // cleared so the next call starts empty.
        g.drawString(lineBuffer.toString(), textX, textY + y, Graphics.TOP | Graphics.LEFT);
        lineBuffer.delete(0, lineBuffer.length());
    }

    /**
     * 下一页
     */
    public final void nextPage() {
        // Both page moves stop at the ends instead of wrapping.
        if (pageIndex < pageCount - 1) {
            pageIndex++;
        }
    }

    /**
     * 前一页
     */
    public final void prevPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

}
