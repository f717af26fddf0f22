<?xml version="1.0" encoding="utf-8"?>
<!-- Turns the point XML (Point > Title, Figure, Section[@id]) into a printable HTML page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8" indent="yes" />

    <xsl:template match="/Point">
        <html>
            <head>
                <title><xsl:value-of select="Title" /></title>
                <style>
                    body { font-family: sans-serif; margin: 24px; }
                    h1 { font-size: 22px; }
                    h2 { font-size: 17px; margin-bottom: 4px; }
                    p { margin-top: 0; white-space: pre-wrap; }
                    img { max-width: 100%; }
                </style>
            </head>
            <body>
                <h1><xsl:value-of select="Title" /></h1>
                <xsl:if test="normalize-space(Figure) != ''">
                    <img src="{normalize-space(Figure)}" alt="" />
                </xsl:if>
                <xsl:for-each select="Section">
                    <h2><xsl:value-of select="@id" /></h2>
                    <p><xsl:value-of select="." /></p>
                </xsl:for-each>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
