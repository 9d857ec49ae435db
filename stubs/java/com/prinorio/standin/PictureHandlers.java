/*
 * Part of the game-center server stand-in: the picture host. Every picture the data set names
 * (pic.example, .png or .jpg) is served as a plain coloured PNG.
 */
package com.prinorio.standin;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PictureHandlers {

    private static final Pattern PICTURE = Pattern.compile("http://pic\\.example(/[^\"]*\\.(png|jpg))");

    static void register(GameCenterServer s) {
        for (Matcher m = PICTURE.matcher(s.data.toJSONString()); m.find(); ) {
            s.setRawReply(m.group(1), picture(m.group(1)));
        }
    }

    /** A picture in a colour of its own: tall for a splash, square for the others. */
    static byte[] picture(String path) {
        boolean splash = path.startsWith("/splash/");
        BufferedImage image = new BufferedImage(splash ? 360 : 96, splash ? 640 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.fillOval(image.getWidth() / 4, image.getHeight() / 2 - image.getWidth() / 4, image.getWidth() / 2, image.getWidth() / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
