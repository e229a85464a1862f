/*
 * A square that is thrown across a grid of 12-pixel cells, carrying a stone value and a throw
 * score. While anim is -2 it is docked at the wall on a row taken from throwerY. propel moves it
 * one cell against the collision array col and records what it hit in touchS. plow builds on
 * propel to absorb or swap stones. wallAttach ends a throw. The render methods save the drawn
 * position in ox/oy for renderBlack and getDiff.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class flyingSquare {
    public byte x;
    public short y;
    /**
     * -2 means docked, -1 means hidden, and 0..3 is the animation frame.
     */
    public byte anim;
    public byte stone=0;
    /**
     * -2 means it left the area on the left, -1 means it hit nothing or a free zone, and any other
     * value is a stone read from sqmatrix.
     */
    public byte touchS;
    public short score;
    private byte ox;
    private short oy;
    
    public flyingSquare(){
        x=0;y=0;
        anim=-2;
        touchS=-1;
    }
    
    public void renderBlack(Graphics trg,short xoff,short yoff){
        // Erases the last drawn cell, either with the promo tile for that cell or with a 12x12
        // fill in the current colour.
        if(core.root.gscreen.backPromo!=null)
            trg.drawImage(core.root.gscreen.promoTiles[ox/12][oy/12],xoff+ox,yoff+oy,Graphics.TOP|Graphics.LEFT);
        else
            trg.fillRect(xoff+ox,yoff+oy,12,12);
    }
    
    public short getDiff(){
        return (short)(getY()-oy);
    }
    
    public short getY(){
        // Docked row mirrors throwerY, so throwerY 5 gives 12*(13-5)=96.
        if(anim==-2)
            return (short)(12*(13-core.root.gscreen.throwerY));
        else
            return y;
    }
    
    public void render(Image trg,short xoff,short yoff){
        if(anim==-1)
            return;
        if(anim==-2){
            y=getY();
            x=0;
            core.blit(trg,core.root.squares[stone],xoff+x,yoff+y);
        }
        else{
            if(anim==3)
                anim=0;
            else
                anim++;
            core.blit(trg,core.root.squares[stone],xoff+x,yoff+getY());
        }
        // oy takes y, not getY(), so while the square is moving getDiff measures against its
        // stored y.
        ox=x;oy=y;
    }
    
    public void renderBanked(){
        if(anim==-1)
            return;
        if(anim==-2){
            y=getY();
            x=0;
            core.root.gscreen.blit(core.root.squares[stone],x/12,y/12);
        }
        else{
            if(anim==3)
                anim=0;
            else
                anim++;
            core.root.gscreen.blit(core.root.squares[stone],x/12,getY()/12);
        }
        ox=x;oy=y;
    }
    
    public int propel(int h,int v,byte[] col,int prev,int next){
        // sq counts the columns left of the matrix, so nx is a matrix column: areaWidth 10 and
        // sideL 6 give sq 4, and sx 2 with h 1 gives nx -1.
        byte sq=(byte)(core.root.gscreen.areaWidth()-gscreen_t.sideL);
        
        byte sx,sy,nx,ny;
        sx=(byte)(this.x/12);
        sy=(byte)(this.y/12);
        nx=(byte)(sx-sq+h);
        ny=(byte)(sy+v);
        // Stepping past the area's left edge stops the move with touchS -2.
        if(nx<0 && sx+h<0){
            this.touchS=-2;
            // touchright
            return next;
        } 
        if(nx<0){// Left of the matrix: fly on
            this.x+=h*12;
            this.y+=v*12;
            return prev;
        }
        
        if(nx>=0 && ny>=0 && nx<gscreen_t.sideL && ny<14 &&
           col[nx+ny*gscreen_t.sideL]==0){
            this.x+=h*12;
            this.y+=v*12;
            return prev;
        }   
        else{// Horizontal/Vertical barrier
           // Reaching the right edge of the matrix, or any row above 6, counts as a free zone.
           if(nx==gscreen_t.sideL || ny<6){
                // Free zone
                this.touchS=-1;
                return next;
            }
            
            // sqmatrix rows are offset by 8 from col rows.
            if(nx<gscreen_t.sideL && ny<14) this.touchS=core.root.gscreen.sqmatrix[nx+(ny-8)*gscreen_t.sideL];
            else this.touchS=-1;
            // Found
            return next;
        }
    }
    
    public int plow(int h,int v,byte[] col,int prev,int next){
        // With prev 1 and next 0, an is 0 exactly when the step was blocked. The square has not
        // moved, so nx/ny below name the blocking cell.
        byte an=(byte)propel(h,v,col,1,0);
         
        byte sq=(byte)(core.root.gscreen.areaWidth()-gscreen_t.sideL);
        byte sx,sy,nx,ny;
        sx=(byte)(this.x/12);
        sy=(byte)(this.y/12);
        nx=(byte)(sx-sq+h);
        ny=(byte)(sy+v);
        // Stone Bumped
        if(an==0 && (this.touchS==this.stone ||
           (this.stone==0 && this.touchS!=-1))){
            this.stone=this.touchS;
            col[nx+ny*gscreen_t.sideL]=0;
            // remove visual stones
            core.root.gscreen.sqmatrix[nx+(ny-8)*gscreen_t.sideL]=0;
            // increase score by 'x2'
            this.score*=2;
            // Fly on
            return this.propel(h,v,col,prev,next);
        }
        // Free slot is here
        else if(an==0 && this.touchS>0){
            byte t=(byte)(nx+(ny-8)*gscreen_t.sideL);
            if(this.stone!=0)
            core.root.gscreen.sqmatrix[t]=this.stone;       
            // Routine mobile delay
            if(core.root.gscreen.dHint>1) core.root.gscreen.dHint=1;
            
            this.stone=this.touchS;
            // next block drawing
            return next;
        }
        // Blocked from here
        else{
            // Blocked at the bottom row, or blocked with nothing hit, ends the throw.
            if(ny==14 || (this.touchS==-1 && an==0)) return next;
            return prev;
        }
        
    }
    
    public void wallAttach(){
        this.anim=-2;
        // top 
        core.root.gscreen.throwerY=(byte)(13-(this.y/12));
        this.x=0;this.y=0;
        // Add the throw's score
        core.root.score+=this.score-1;
        // Name a good throw
        if(this.score>16){// very-hot
            core.root.gscreen.message=core.tlang.strick;
            core.root.gscreen.timeMessage=core.root.gscreen.frameN+20;
        }
        else if(this.score>4){
            core.root.gscreen.message=core.tlang.trick;
            core.root.gscreen.timeMessage=core.root.gscreen.frameN+20;
        }
        this.score=1;
    }
    
    public boolean throwerLevel(){
        return core.root.gscreen.throwerY==(byte)(13-(this.y/12));
    }
   
    public boolean touchEqual(){
        // True when the stone hit matches the carried one, or when the square carries none.
        return this.touchS==this.stone ||
            this.stone==0;
    }
}
